/*
 * Writes log lines under one tag, filtered by a global level that setLogInputRank changes for
 * every caller.
 */
package com.weldania.base.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具类
 */
public class X7LogUtils {
    private static final String TAG = "X7LogUtils";
    private static final int RANK_D = 1;
    private static final int RANK_I = 2;
    private static final int RANK_E = 3;
    // logcat单条日志最长约4000字符
    private static final int LONG_LENGTH = 3000;

    /**
     * 输出级别：只输出级别大于rank的日志（d=1，i=2，e=3），默认全部输出
     */
    private static int logInputRank = 0;

    /**
     * With rank 2 only e prints (3 > 2); rank 3 or more silences all three, and 0 lets everything
     * through.
     */
    public static void setLogInputRank(int rank) {
        logInputRank = rank;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" instead of failing.
        if (RANK_D > logInputRank) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (RANK_I > logInputRank) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (RANK_E > logInputRank) Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 长日志分段输出
     */
    public static void iLong(String msg) {
        if (RANK_I > logInputRank) {
            String str = String.valueOf(msg);
            // Logs in chunks of 3000 characters: a 7000-character message logs as 0-3000,
            // 3000-6000 and 6000-7000, and an empty string logs nothing.
            for (int start = 0; start < str.length(); start += LONG_LENGTH) {
                Log.i(TAG, str.substring(start, Math.min(str.length(), start + LONG_LENGTH)));
            }
        }
    }

    /**
     * 异常堆栈转字符串，null返回"null"
     */
    public static String getErrorTrace(Throwable t) {
        if (t == null)
            return "null";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // Flushes so the whole trace is in the StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }
}
