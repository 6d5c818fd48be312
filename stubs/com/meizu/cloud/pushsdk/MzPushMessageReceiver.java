// Stand-in for the Meizu push SDK's receiver base class; the device push service broadcasts to it.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /** 推送服务广播里的事件种类：register / click / arrived / deleted */
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if ("register".equals(kind)) {
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
            return;
        }
        MzPushMessage message = (MzPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if ("click".equals(kind)) {
            onNotificationClicked(context, message);
        } else if ("arrived".equals(kind)) {
            // The builder a subclass adjusts here is dropped and no notification is shown, whereas
            // the Meizu SDK passes the builder in before it posts the notification so the app can
            // set things such as the status bar icon.
            onUpdateNotificationBuilder(new PushNotificationBuilder());
            onNotificationArrived(context, message);
        } else if ("deleted".equals(kind)) {
            onNotificationDeleted(context, message);
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
