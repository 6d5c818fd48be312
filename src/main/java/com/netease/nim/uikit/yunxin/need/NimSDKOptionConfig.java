/*
 * Builds the SDK options with a status bar notification config whose small icon is the app's
 * launcher icon, and stores that same config object in DemoCache before returning the options.
 */
package com.netease.nim.uikit.yunxin.need;

import android.content.Context;

import com.netease.nim.uikit.x7.DemoCache;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信sdk初始化的配置
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // 通知栏配置，保存到DemoCache，作为用户没有设置过时的默认配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = context.getApplicationInfo().icon;
        DemoCache.setNotificationConfig(config);
        options.statusBarNotificationConfig = config;
        return options;
    }
}
