/*
 * Builds a locale string of the form appLanguage/systemLanguage/area/timeZone from the default
 * Locale and TimeZone, mapping languages and countries to codes through two lookup tables. getHead
 * fills the tables and computes the string while i18n is empty, then returns the cached value, so
 * later locale changes are not picked up. For example en_US gives "1/-10/-10/" followed by the
 * short time zone name. An unknown language and country both fall back to "-10", and the app
 * language falls back to "1".
 */
package com.weldania.base.x7http;

import com.weldania.base.utils.StrUtils3;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class X7NetHeadLanguageUtils {
    private static X7NetHeadLanguageUtils languageUtils;
    private Map<String, String> languageMap;
    private Map<String, String> areaMap;
    private String i18n;

    public static X7NetHeadLanguageUtils getInstance() {
        if (languageUtils == null) {
            languageUtils = new X7NetHeadLanguageUtils();
        }
        return languageUtils;
    }

    public X7NetHeadLanguageUtils() {
        languageMap = new HashMap<String, String>();
        areaMap = new HashMap<String, String>();
    }

    public String getHead() {
        if (StrUtils3.isEmpty(i18n)) {
            initConfig();
            i18n = getAppAndSystemLaguege() + "/" + getSystemArea() + "/" + getSystemTimeArea();
        }
        return i18n;
    }

    private void initConfig() {
        languageMap.put("zh", "1");
        languageMap.put("zh-tw", "2");
        languageMap.put("ms", "3");
        languageMap.put("th", "4");
        languageMap.put("no", "-10");

        areaMap.put("CN", "-1");
        areaMap.put("TW", "1");
        areaMap.put("HK", "2");
        areaMap.put("MY", "3");
        areaMap.put("TH", "4");
        areaMap.put("no", "-10");
    }

    private String getAppAndSystemLaguege() {
        String SystemLaguege = getSystemLaguege();
        String res;
        if (!"1".equals(SystemLaguege) && !"2".equals(SystemLaguege)) {
            res = "1";
        } else {
            res = SystemLaguege;
        }
        // Only codes "1" and "2" are kept for the app part; any other, e.g. "3" for ms, becomes
        // "1" while the system part keeps the real code, giving "1/3".
        return res + "/" + SystemLaguege;
    }

    private String getSystemLaguege() {
        String laguage = Locale.getDefault().getLanguage().toLowerCase();
        // Any Chinese locale other than exactly zh_CN, e.g. zh_TW or zh_HK, maps to "zh-tw" and
        // code "2".
        if ("zh".equals(laguage) && !Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
            laguage = "zh-tw";
        }
        return StrUtils3.isEmpty(languageMap.get(laguage)) ? languageMap.get("no") : languageMap.get(laguage);
    }

    private String getSystemArea() {
        String country = Locale.getDefault().getCountry().toUpperCase();
        String res = areaMap.get(country);
        return StrUtils3.isEmpty(res) ? areaMap.get("no") : res;
    }

    private String getSystemTimeArea() {
        // false requests the standard-time name, so the value does not change with daylight
        // saving.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }
}
