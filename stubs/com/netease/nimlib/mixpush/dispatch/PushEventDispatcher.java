// Stand-in for the IM SDK's per-channel dispatcher of push tokens and notification clicks.
package com.netease.nimlib.mixpush.dispatch;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.NimSdkCore;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

public class PushEventDispatcher {
    private static final Map<Integer, PushEventDispatcher> CHANNELS = new HashMap<>();

    private final int channel;
    private String registrationId;

    private PushEventDispatcher(int channel) {
        this.channel = channel;
    }

    public static synchronized PushEventDispatcher forChannel(int channel) {
        PushEventDispatcher d = CHANNELS.get(channel);
        if (d == null) {
            d = new PushEventDispatcher(channel);
            CHANNELS.put(channel, d);
        }
        return d;
    }

    /** 记下该通道的推送 token（注册失败时为 null） */
    public synchronized void handleRegistrationId(String token) {
        NimLogger.info("push channel " + channel + " token = " + token);
        registrationId = token;
    }

    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public void handleClick(Context context, MiPushMessage message) {
        handleClick(context, message.getExtra());
    }

    /** 点击了 IM 的推送：打开通知栏配置里的入口界面，负载放进 Intent 的 extra */
    public void handleClick(Context context, Map<String, String> payload) {
        StatusBarNotificationConfig config = NimSdkCore.getInstance().statusBarNotificationConfig;
        if (config == null || config.notificationEntrance == null) {
            NimLogger.info("push channel " + channel + " click without notification entrance");
            return;
        }
        Intent intent = new Intent(context, config.notificationEntrance);
        for (Map.Entry<String, String> e : payload.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
