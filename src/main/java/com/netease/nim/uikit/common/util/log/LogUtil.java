/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text null.
 */
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String X7_TAG = "x7";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void x7i(String msg) {
        Log.i(X7_TAG, String.valueOf(msg));
    }
}
