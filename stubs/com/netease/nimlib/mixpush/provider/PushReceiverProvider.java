// Stand-in for the IM SDK's registry of the app's own push receivers.
package com.netease.nimlib.mixpush.provider;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

public class PushReceiverProvider {
    private static MiPushMessageReceiver miPushReceiver;
    private static MeiZuPushReceiver mzPushReceiver;

    public static void setMiPushReceiver(MiPushMessageReceiver receiver) {
        miPushReceiver = receiver;
    }

    public static void setMzPushReceiver(MeiZuPushReceiver receiver) {
        mzPushReceiver = receiver;
    }

    /** 应用没有注册时为 null */
    public static MiPushMessageReceiver getMiPushReceiver(Context context) {
        return miPushReceiver;
    }

    public static MeiZuPushReceiver getMzPushReceiver(Context context) {
        return mzPushReceiver;
    }
}
