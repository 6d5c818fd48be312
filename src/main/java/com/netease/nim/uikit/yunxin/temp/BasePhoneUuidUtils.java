/*
 * Builds device and request identifiers for the app. getNewIdfa caches the id from BaseHLJid and
 * asks again while the cache is empty or "-1". Other ids are built from hardware fields:
 * getDevIDShort is a digit string from Build field lengths, getMd5Uuid hashes it with the serial,
 * and getSdkIdfa combines ANDROID_ID or the serial with the telephony device id.
 * createHttpParameterForX7 joins version, OS, device type, model and two of these ids into one
 * slash-separated string.
 */
package com.netease.nim.uikit.yunxin.temp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weldania.base.manager.MyPackageManager;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.Md5Utils;

public class BasePhoneUuidUtils {
    /**
     * Process-wide cache of the BaseHLJid id, filled by getNewIdfa.
     */
    private static String idfa;
    private static String userAgentInfo = "";
    public static String getPhoneIdfa(){
        return getNewIdfa();
    }
    /**
     * 获取设备id的，给SDK用的
     *
     * */
    public static String getSdkIdfa() {
        // Stays "" if the telephony lookup throws, for example when the permission is missing.
        String DeviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UIUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            DeviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            X7LogUtils.e("getSdkIdfa" + X7LogUtils.getErrorTrace(e));
        }
        String ANDROID_ID = Settings.System.getString(UIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String ANDROID_DEVICE = getDevIDShort();
        String ANDROID_SERIAL = android.os.Build.SERIAL;
        String sdkId = "";
        try {
            // Uses the serial only when ANDROID_ID fails the isExitEmptyParameter check and the
            // serial passes it. Otherwise ANDROID_ID is used.
            sdkId = StrUtils3.isExitEmptyParameter(ANDROID_ID) && !StrUtils3.isExitEmptyParameter(ANDROID_SERIAL) ? ANDROID_SERIAL : ANDROID_ID;
            sdkId += StrUtils3.isExitEmptyParameter(DeviceId) ? ANDROID_DEVICE : DeviceId;
            if (!StrUtils3.isExitEmptyParameter(sdkId)) {
                // Values of 33 characters or more are cut to their first 31 characters; a value of
                // exactly 32 is kept as it is.
                if (sdkId.length() >= 33) sdkId = sdkId.substring(0, 31);
            }
        } catch (Exception e) {
            X7LogUtils.e(e.toString());
        }
        return sdkId;
    }
    /**
     * 拼装手机的构造部分，以x7开头
     *
     * */
    public static String getDevIDShort() {
        // Each term is an int appended as text after "x7", not summed, giving "x7" plus 13 digits.
        // Each digit is a field length mod 10; for example, a BRAND of length 6 adds "6" and a
        // MODEL of length 12 adds "2".
        return "x7" +
                Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length()  % 10
                + Build.USER.length() % 10;
    }
    /**
     * 获取userAgent 用于http请求时候的header中的头信息
     *
     * */
    public static String getUserAgentInfo(){
        return userAgentInfo;
    }
    public static String createHttpParameterForX7(){
        String version = MyPackageManager.getAppVersionName(UIUtils.getContext());
        String android = Build.VERSION.RELEASE;
        String brandModel = Build.MANUFACTURER + '_' + Build.MODEL;
        String idFad = getNewIdfa();
        String uuid = getMd5Uuid();
        // Order of fields: X7Market/version/Android/release/pad-or-phone/manufacturer_model/md5
        // id/stored id.
        return "X7Market" + '/' + version + '/' + "Android" + '/' + android + '/' + BasePhoneUuidUtils.isPad(UIUtils.getContext()) + '/' + brandModel + '/' + uuid + '/' + idFad;
    }
    public static String getMd5Uuid(){
        String deviceShortId = getDevIDShort();
        // The leading "" makes this a string concatenation, so a null SERIAL becomes the text
        // "null" rather than throwing.
        String serialInfo = "" + android.os.Build.SERIAL;
        String realId = deviceShortId + serialInfo;
        return Md5Utils.encode(realId);
    }
    /**
     *获取保存到本地的idfad
     *
     * */
    public static synchronized String getNewIdfa(){
        String newIdfa = idfa;
        synchronized (BaseHLJid.getInstance()){
            if(StrUtils3.IsKong(newIdfa) || "-1".equals(newIdfa)){
                newIdfa = BaseHLJid.getInstance().getIDValue();
                idfa = newIdfa;
            }
            return newIdfa;
        }
    }

    /**
     * 判断是pad还是手机
     */
    public static String isPad(Context context) {
        // Screen size classes LARGE and above (including XLARGE) count as "pad"; SMALL and NORMAL
        // count as "phone".
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (large) return "pad";
        return "phone";
    }
}
