/*
 * Broadcasts fake Xiaomi and Meizu push intents to the receivers declared in the manifest. The
 * app's own receivers, set through PushReceiverProvider, record what they get in appGot.
 * Registration ids go to PushEventDispatcher under channel 5 for Xiaomi and channel 7 for Meizu,
 * and the app's receiver gets them as well. Clicks whose extra uses the "nim" key stay with the IM
 * and never reach the app. Clicks with any other key are passed to the app. The @After method
 * clears both providers so that no later test inherits these receivers.
 */
package com.netease.nim.uikit.push;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.netease.nim.uikit.AppTestBase;
import com.netease.nimlib.mixpush.dispatch.PushEventDispatcher;
import com.netease.nimlib.mixpush.provider.PushReceiverProvider;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Xiaomi and Meizu receivers from the manifest hand tokens to the IM's dispatcher, keep IM clicks from the app and hand it the rest. */
public class MixPushReceiversTest extends AppTestBase {

    /**
     * Filled in delivery order across both receivers and compared as a whole at the end, so any
     * extra, missing or reordered call fails the test.
     */
    private final List<String> appGot = new ArrayList<>();

    @After
    public void noAppReceivers() {
        // Resetting to null after each test keeps the anonymous receivers, which hold this test's
        // list, from handling pushes in other tests.
        PushReceiverProvider.setMiPushReceiver(null);
        PushReceiverProvider.setMzPushReceiver(null);
    }

    @Test
    public void xiaomiAndMeizuPushes() throws Exception {
        // the app's own receivers
        PushReceiverProvider.setMiPushReceiver(new MiPushMessageReceiver() {
            @Override
            public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
                appGot.add("mi register " + message.getCommandArguments());
            }

            @Override
            public void onNotificationMessageClicked(Context context, MiPushMessage message) {
                appGot.add("mi click " + message.getContent());
            }
        });
        PushReceiverProvider.setMzPushReceiver(new MeiZuPushReceiver() {
            @Override
            public void onRegisterStatus(Context context, RegisterStatus status) {
                appGot.add("mz register " + status.getPushId());
            }

            @Override
            public void onNotificationClicked(Context context, MzPushMessage message) {
                appGot.add("mz click " + message.getSelfDefineContentString());
            }
        });
        // A register result with one argument sets channel 5's registration id. The app gets the
        // arguments as a list, printed as "[mi-token-1]".
        xiaomi("com.xiaomi.mipush.RECEIVE_MESSAGE", "register", new MiPushCommandMessage("register", Collections.singletonList("mi-token-1"), 0));
        assertEquals("mi-token-1", PushEventDispatcher.forChannel(5).getRegistrationId());
        // On the ERROR action with a nonzero result code, the registration id goes back to null,
        // yet the app's receiver still gets "mi register [bad]".
        xiaomi("com.xiaomi.mipush.ERROR", "register", new MiPushCommandMessage("register", Collections.singletonList("bad"), 70000004));
        assertNull(PushEventDispatcher.forChannel(5).getRegistrationId());
        // The click with the "x7" key reaches the app as its content. The click with the "nim" key
        // is kept by the IM and is absent from appGot.
        xiaomi("com.xiaomi.mipush.RECEIVE_MESSAGE", "click", message("活动通知", "x7", "1"));
        xiaomi("com.xiaomi.mipush.RECEIVE_MESSAGE", "click", message("新消息", "nim", "2587442251"));

        // Meizu registration stores the push id under channel 7 and also passes it to the app.
        meizu(new Intent().putExtra(MzPushMessageReceiver.EXTRA_KIND, "register").putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, "mz-token-1"));
        assertEquals("mz-token-1", PushEventDispatcher.forChannel(7).getRegistrationId());
        // Meizu clicks carry their keys in JSON content. The "x7" one reaches the app verbatim,
        // and the "nim" one does not.
        meizu(new Intent().putExtra(MzPushMessageReceiver.EXTRA_KIND, "click").putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, new MzPushMessage("{\"x7\":\"1\"}")));
        meizu(new Intent().putExtra(MzPushMessageReceiver.EXTRA_KIND, "click").putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, new MzPushMessage("{\"nim\":\"2587442252\"}")));

        // IM clicks stay with the IM; the app gets the rest (a failed Xiaomi registration too)
        assertEquals(Arrays.asList("mi register [mi-token-1]", "mi register [bad]", "mi click 活动通知",
                "mz register mz-token-1", "mz click {\"x7\":\"1\"}"), appGot);
    }

    /**
     * Builds a message with a single extra entry. Its key decides whether the click goes to the
     * app or stays with the IM.
     */
    private static MiPushMessage message(String content, String key, String value) {
        MiPushMessage m = new MiPushMessage();
        m.setContent(content);
        Map<String, String> extra = new HashMap<>();
        extra.put(key, value);
        m.setExtra(extra);
        return m;
    }

    /** What the Xiaomi push service broadcasts to the app. */
    private static void xiaomi(String action, String kind, Serializable message) throws Exception {
        // setPackage limits delivery to this app's receivers. settle lets the broadcast be handled
        // before the caller asserts.
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()).putExtra(PushMessageReceiver.EXTRA_KIND, kind).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        settle();
    }

    private static void meizu(Intent intent) throws Exception {
        // The caller supplies the kind and payload extras. This only adds the Meizu action and the
        // package, then settles.
        app().sendBroadcast(intent.setAction("com.meizu.flyme.push.intent.MESSAGE").setPackage(app().getPackageName()));
        settle();
    }
}
