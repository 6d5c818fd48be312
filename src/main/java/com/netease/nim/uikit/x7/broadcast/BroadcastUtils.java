/*
 * Sends in-app broadcasts through LocalBroadcastManager, so only receivers registered there, such
 * as the group list fragment, get them. A delayed variant posts the same send on the main thread.
 */
package com.netease.nim.uikit.x7.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.nim.uikit.x7.bean.X7BroadcastBean;
import com.weldania.base.utils.UIUtils;

/**
 * 应用内的本地广播
 */
public class BroadcastUtils {

    /**
     * 广播里X7BroadcastBean的key
     */
    public static final String KEY_X7BroadcastBean = "X7BroadcastBean";

    /**
     * 发送本地广播，bean不为空时带上
     */
    public static void sendLocalBroadcastReceiver(X7BroadcastBean bean, String action, Context context) {
        Intent intent = new Intent(action);
        // Receivers must handle a missing extra, because getSerializableExtra returns null when no
        // bean was put.
        if (bean != null) {
            intent.putExtra(KEY_X7BroadcastBean, bean);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 延迟发送本地广播
     *
     * @param delay 延迟的毫秒数
     */
    public static void sendLocalBroadcastReceiverDelayed(final X7BroadcastBean bean, final String action, final Context context, long delay) {
        // The Runnable keeps bean, action and context until it runs, so the context is held for
        // the whole delay.
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendLocalBroadcastReceiver(bean, action, context);
            }
        }, delay);
    }
}
