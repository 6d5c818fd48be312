/*
 * Checks whether a package is installed by asking the package manager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.weldania.base.utils.apputils;

import android.content.pm.PackageManager;

import com.weldania.base.utils.UIUtils;

/**
 * 应用工具类
 */
public class AppUtils {

    /**
     * 是否安装了包名为pkg的应用
     */
    public static boolean isInstalled(String pkg) {
        try {
            UIUtils.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
