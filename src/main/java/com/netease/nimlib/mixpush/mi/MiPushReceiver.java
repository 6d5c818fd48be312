/*
 * Receives callbacks from the vendor push SDK and either handles them inside the library or passes
 * them on to an app-supplied MiPushMessageReceiver, which PushReceiverProvider looks up again on
 * every call. Only notification clicks and register results are inspected. A click whose extra map
 * passes PushPayloadChecker goes to the channel 5 PushEventDispatcher and is not passed on. A
 * register result first sends its token to that dispatcher and is then passed on. Every other
 * callback reaches the app receiver unchanged, and nothing is passed on when no app receiver is
 * found.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;

import com.netease.nimlib.mixpush.PushPayloadChecker;
import com.netease.nimlib.mixpush.dispatch.PushEventDispatcher;
import com.netease.nimlib.mixpush.provider.PushReceiverProvider;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public final class MiPushReceiver extends PushMessageReceiver {

    public MiPushReceiver() {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // handle nim payload only
        if (PushPayloadChecker.isNimPayload(message.getExtra())) {
            // The click is consumed here, so the app receiver never sees a click that carries a
            // library payload.
            PushEventDispatcher.forChannel(5).handleClick(context, message);
            return;
        }

        MiPushMessageReceiver receiver = PushReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationMessageClicked(context, message);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument. For example, arguments ["abc"] give "abc",
        // while an empty or null list gives null.
        String token = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        long resultCode = message.getResultCode();

        // Results for any other command are dropped: neither the dispatcher nor the app receiver
        // is called for them.
        if ("register".equals(command)) {
            // a failed registration reports no token
            if (resultCode != 0L) {
                token = null;
            }
            // The dispatcher is called before the app receiver. With any nonzero result code and
            // arguments ["abc"], it still receives null.
            PushEventDispatcher.forChannel(5).handleRegistrationId(token);

            MiPushMessageReceiver receiver = PushReceiverProvider.getMiPushReceiver(context);
            if (receiver != null) {
                receiver.onReceiveRegisterResult(context, message);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The library does not look at command results. They only reach the app receiver, if one
        // exists.
        MiPushMessageReceiver receiver = PushReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onCommandResult(context, message);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MiPushMessageReceiver receiver = PushReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationMessageArrived(context, message);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MiPushMessageReceiver receiver = PushReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onReceivePassThroughMessage(context, message);
        }
    }
}
