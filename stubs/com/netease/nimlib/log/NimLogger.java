// Stand-in for the IM SDK's internal logger.
package com.netease.nimlib.log;

import android.util.Log;

public class NimLogger {
    public static void info(String msg) {
        Log.i("NimLogger", msg);
    }
}
