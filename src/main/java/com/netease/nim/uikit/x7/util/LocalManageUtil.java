/*
 * Reports the device-wide language rather than the app's own configuration, by reading
 * Resources.getSystem().
 */
package com.netease.nim.uikit.x7.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 系统语言
 */
public class LocalManageUtil {

    /**
     * 系统设置的语言（不受应用内语言影响）
     */
    public static Locale getSystemLocale(Context context) {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // From Android N a locale list exists, and index 0 is the top preference. Older versions
        // expose a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
