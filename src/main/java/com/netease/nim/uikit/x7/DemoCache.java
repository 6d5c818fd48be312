/*
 * Static holder for the application context, the logged-in account and the status bar notification
 * settings, set at startup or login and read from anywhere.
 */
package com.netease.nim.uikit.x7;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信相关的全局缓存：应用context、当前登录的云信账号、通知栏配置
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static StatusBarNotificationConfig notificationConfig;

    public static void setContext(Context context) {
        // Stores the application context rather than the given one, so a passed-in activity is not
        // kept alive.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        // Also pushes the account into NimUIKit. NimUIKit.getAccount is what the UI code compares
        // against, so both must change together.
        DemoCache.account = account;
        NimUIKit.setAccount(account);
    }

    public static String getAccount() {
        return account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
