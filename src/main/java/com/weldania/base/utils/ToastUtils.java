/*
 * Shows a toast from any thread: it runs right away on the main thread and is posted to the main
 * looper otherwise.
 */
package com.weldania.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类：子线程调用时切到主线程显示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param time Toast.LENGTH_LONG为长时间，其他为短时间
     */
    public static void show(final Context context, final String msg, final int time) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Any time value other than LENGTH_LONG, for example 3000, becomes LENGTH_SHORT.
                Toast.makeText(context, msg, time == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Off the main thread the toast runs later, after the posted task comes up on the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
