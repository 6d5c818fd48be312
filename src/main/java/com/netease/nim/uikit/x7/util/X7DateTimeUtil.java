/*
 * Formats millisecond timestamps with a caller-supplied pattern, and tests whether a yyyy-MM-dd
 * string is today. Both use the default locale and time zone.
 */
package com.netease.nim.uikit.x7.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class X7DateTimeUtil {

    /**
     * 毫秒时间按pattern格式化，例如 format(time, "HH:mm")
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 是否是今天
     *
     * @param day yyyy-MM-dd
     */
    public static boolean IsToday(String day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = format.parse(day);
        // Comparing the formatted day strings ignores time of day. parse throws ParseException for
        // text that does not match the pattern.
        return format.format(new Date()).equals(format.format(date));
    }
}
