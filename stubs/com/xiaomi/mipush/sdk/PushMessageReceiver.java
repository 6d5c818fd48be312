// Stand-in for the Xiaomi push SDK's receiver base class; the device push service broadcasts to it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** 推送服务广播里的事件种类：click / arrived / passThrough / register / command */
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * This stub runs each callback right inside onReceive on the main thread and silently drops
     * unknown kinds, whereas the Xiaomi SDK hands the broadcast to its own worker and calls these
     * methods off the UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if ("click".equals(kind)) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        } else if ("arrived".equals(kind)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if ("passThrough".equals(kind)) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        } else if ("register".equals(kind)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) message);
        } else if ("command".equals(kind)) {
            onCommandResult(context, (MiPushCommandMessage) message);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
