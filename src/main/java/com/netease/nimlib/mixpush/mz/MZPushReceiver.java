/*
 * Receives callbacks from the vendor push SDK and forwards each one to an app-supplied
 * MeiZuPushReceiver found through PushReceiverProvider; nothing is forwarded when no receiver is
 * registered. Three callbacks also involve the library. A register status that carries a push id
 * is sent to the channel 7 PushEventDispatcher before forwarding. A notification click whose
 * self-defined content turns into a library payload goes to that dispatcher and is not forwarded.
 * The notification builder gets its small icon from the SDK-wide StatusBarNotificationConfig
 * before the app receiver can adjust it. The class has no fields, and the dispatcher and receiver
 * are looked up on each call.
 */
package com.netease.nimlib.mixpush.mz;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.nimlib.NimSdkCore;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.mixpush.PushPayloadChecker;
import com.netease.nimlib.mixpush.dispatch.PushEventDispatcher;
import com.netease.nimlib.mixpush.provider.PushReceiverProvider;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.util.PushJsonParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅族推送接收类
 */

public class MZPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegister(Context context, String pushId) {
        // This callback only forwards. The library takes its push id from onRegisterStatus
        // instead.
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onRegister(context, pushId);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onUnRegister(context, success);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onPushStatus(context, status);
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // When the status is null or has no push id, the dispatcher is skipped, but the app
        // receiver is still called with that same status.
        if (status != null && status.getPushId() != null) {
            PushEventDispatcher.forChannel(7).handleRegistrationId(status.getPushId());
        }

        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onRegisterStatus(context, status);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onUnRegisterStatus(context, status);
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onSubTagsStatus(context, status);
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onSubAliasStatus(context, status);
        }
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage extra) {
        // The raw self-defined content is logged before parsing, so content that fails to parse
        // can still be seen in the log.
        NimLogger.info("MZ onNotificationClicked extra = " + extra.getSelfDefineContentString());

        JSONObject json = null;
        // If the content is not valid JSON, json stays null; the exception is only printed and the
        // method carries on.
        try {
            json = new JSONObject(extra.getSelfDefineContentString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parsed content becomes a string map so it can go through the same PushPayloadChecker
        // test that the other channel applies to its extra map.
        Map<String, String> payload = PushJsonParser.toMap(json);
        if (PushPayloadChecker.isNimPayload(payload)) {
            // The dispatcher receives the parsed map rather than the MzPushMessage. Returning here
            // keeps library clicks away from the app receiver.
            PushEventDispatcher.forChannel(7).handleClick(context, payload);
            return;
        }

        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationClicked(context, extra);
        }
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage extra) {
        // Arrival, deletion and notify-message callbacks are not examined by the library; they are
        // only forwarded.
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationArrived(context, extra);
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage extra) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationDeleted(context, extra);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotifyMessageArrived(context, message);
        }
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // The icon is replaced only when a config exists and its small icon id is nonzero. A zero
        // id leaves the builder's own icon in place.
        StatusBarNotificationConfig config = NimSdkCore.getInstance().statusBarNotificationConfig;
        if (config != null && config.notificationSmallIconId != 0) {
            builder.setmStatusbarIcon(config.notificationSmallIconId);
        }

        // This callback receives no Context, so the receiver lookup uses the context stored in
        // NimSdkCore. The app receiver runs after the icon is set and may change it again.
        MeiZuPushReceiver receiver = PushReceiverProvider.getMzPushReceiver(NimSdkCore.getContext());
        if (receiver != null) {
            receiver.onUpdateNotificationBuilder(builder);
        }
    }
}
