/*
 * Null and blank checks on strings and arrays, a nickname pattern check, and helpers that null out
 * or clear the items passed in.
 */
package com.weldania.base.utils;

import com.weldania.base.x7http.SignHelper;

import java.util.Collection;
import java.util.Map;

/**
 * 字符串等判空工具类
 */
public class StrUtils3 {

    /**
     * 只要有一个为null或空白就返回true
     */
    public static boolean IsKong(String... strs) {
        // An empty call counts as blank, so allIsNotKong() with no arguments returns false.
        if (strs == null || strs.length == 0)
            return true;
        for (String str : strs) {
            if (str == null || str.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部都不为null和空白时返回true
     */
    public static boolean allIsNotKong(String... strs) {
        return !IsKong(strs);
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String str) {
        // Unlike IsKong this doesn't trim, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 是否存在空参数（null、""、" "、"NULL"、"null"）
     */
    public static boolean isExitEmptyParameter(String... obj) {
        return SignHelper.isExitEmptyParameter(obj);
    }

    /**
     * int数组不为null且至少有一个元素
     */
    public static boolean isIntArrayNotNull(int... arr) {
        return arr != null && arr.length > 0;
    }

    /**
     * 昵称只能是中文、字母、数字或下划线，2-16个字符
     */
    public static boolean checkNickname(String nickname) {
        // Counts characters, not bytes: "ab" passes, while "a" and any 17-character name fail;
        // only the basic CJK block counts as Chinese.
        return nickname != null && nickname.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$");
    }

    /**
     * 释放引用：只置空传进来的数组里的引用（调用方自己的字段不受影响）
     */
    public static void setNull(Object... objs) {
        if (objs == null)
            return;
        for (int i = 0; i < objs.length; i++) {
            objs[i] = null;
        }
    }

    /**
     * 清空集合（List、Map等），null跳过
     */
    public static void clear(Object... objs) {
        if (objs == null)
            return;
        for (Object obj : objs) {
            // Elements that are neither a Collection nor a Map, null included, are skipped
            // silently.
            if (obj instanceof Collection) {
                ((Collection) obj).clear();
            } else if (obj instanceof Map) {
                ((Map) obj).clear();
            }
        }
    }
}
