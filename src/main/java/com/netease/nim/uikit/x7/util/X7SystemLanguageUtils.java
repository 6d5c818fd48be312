/*
 * Chooses between simplified and traditional Chinese from the device locale. Only a Chinese locale
 * can come out traditional.
 */
package com.netease.nim.uikit.x7.util;

import com.weldania.base.utils.UIUtils;

import java.util.Locale;

/**
 * 系统语言判断
 */
public class X7SystemLanguageUtils {

    /**
     * 是否使用简体：繁体中文（台湾、香港、澳门或Hant）以外都用简体
     */
    public static boolean isSimplifiedLanguage() {
        Locale locale = LocalManageUtil.getSystemLocale(UIUtils.getContext());
        if (!"zh".equals(locale.getLanguage())) {
            return true;
        }
        String country = locale.getCountry();
        // Region TW, HK or MO, or script Hant, marks traditional. zh-CN and zh with no region stay
        // simplified.
        boolean isTraditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || "Hant".equals(locale.getScript());
        return !isTraditional;
    }
}
