/*
 * Exposes native String getters. The static block loads the native library when the class is first
 * initialised, before any of these methods can run.
 */
package com.netease.nim.uikit.yunxin;

public class PrivateKeyOrConstant {

	static {
		System.loadLibrary("yunxin_xiao7");
	}
	public static native String H5_SHARE();
	public static native String MARKET_NEWCUAN();
	public static native String cuan();
    public static native String Benefit_Cuan();
	public static native String UserCenter_Cuan();

	public static native String PayOffi_Cuan();
	public static native String DEALGDGD();
	public static native String HHKHDHJF();
	public static native String TOPIC_REMARK();

	public static native String gMU();
	public static native String mO();
	public static native String mSK();
	public static native String mCUN();

}
