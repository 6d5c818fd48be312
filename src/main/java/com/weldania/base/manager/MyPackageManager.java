/*
 * Reads the running app's version name from the package manager and falls back to an empty string
 * when its own package can't be looked up; flag 0 asks for no extra package details.
 */
package com.weldania.base.manager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class MyPackageManager {

    /**
     * 获取应用版本名，取不到返回""
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
