// Stand-in for the IM SDK's internal core holder (context and notification settings).
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NimSdkCore {
    private static final NimSdkCore INSTANCE = new NimSdkCore();

    public Context context;
    public StatusBarNotificationConfig statusBarNotificationConfig;

    public static NimSdkCore getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.context;
    }
}
