/*
 * Declares native methods returning strings, all implemented in the native library
 * "baseKey_constant". The static block loads that library when the class is first initialized, so
 * every native method's implementation is in place before it is first called.
 */
package com.weldania.base.constant;

public class PrivateKeyOrConstant {
    public static native String UserCenter_Cuan();
    public static native String Benefit_Cuan();
    public static native String PayOffi_Cuan();
    public static native String H5_SHARE();
    public static native String mCUN();
    public static native String DEALGDGD();
    public static native String TOPIC_REMARK();
    public static native String HHKHDHJF();
    public static native String MARKET_NEWCUAN();
    public static native String mSK();
    public static native String mO();

    public static native String cuan();

    public static native String gMU();

    static {
        // System.loadLibrary 不要忘记
        System.loadLibrary("baseKey_constant");
    }
}
