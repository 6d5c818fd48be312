/*
 * Shared base for Robolectric tests of the module. It starts ApiServer once per class and rebuilds
 * static singletons before each test. After each test it lets pending work finish, destroys every
 * activity it launched, and resets NimCloud and ApiServer. Subclasses drive the app through
 * helpers that pump the main looper (waitFor, settle, later), start activities the app asked for
 * (launch, waitForStart), sign a user in (loginAs), and read screens, toasts, broadcasts and cloud
 * messages. Every helper that waits goes through waitFor, so each fails after 15 seconds.
 */
package com.netease.nim.uikit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.emoji.StickerManager;
import com.netease.nim.uikit.x7.DemoCache;
import com.netease.nim.uikit.x7.bean.X7FaceInfoBean;
import com.netease.nim.uikit.x7.bean.X7FaceListBean;
import com.netease.nim.uikit.x7.config.preference.Preferences;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.session.SessionHelper;
import com.netease.nim.uikit.x7.util.X7sdkForegroundCallbacks;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.stub.NimCloud;
import com.weldania.base.app.X7BaseModuleApp;
import com.weldania.base.manager.user.RegisterBean;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.x7loadimage.utils.BitmapUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import okhttp3.Call;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as the phone runs the module: the real BaseApplication from the manifest, the API
 * server stand-in on loopback (BASEURL points at it through x7.baseurl) and the NIM stand-in. The
 * stand-ins' state is reset after each test; the next test's Application starts on fresh state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String FREE_TEAM = "2587442251";
    public static final String APPLY_TEAM = "2587442252";

    /**
     * Controllers of every activity launch created, kept so the teardown after each test reaches
     * them all; static because the launch helpers are static.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Runs once per test class; ApiServer.reset after each test is what clears its state between
     * tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @Before
    public void nameMainThread() {
        // BaseDialog tells the UI thread by its name, as on the phone
        Thread.currentThread().setName("main");
    }

    /**
     * Robolectric keeps the app's static state between tests; a phone opening the module starts a
     * new process. Puts the singletons back to what a new process has.
     */
    @Before
    public void freshProcess() throws Exception {
        // Each line puts one static back to empty; a new static singleton in the app needs its own
        // reset here, or tests see the previous test's value.
        NimUIKit.setAccount(null);
        DemoCache.setAccount("");
        X7UserDataManger.userBean = null;
        YunXinDataManager.getInstance().sDKToYunXinBean = null;
        YunXinDataManager.getInstance().x7UseIMBean = null;
        YunXinDataManager.x7FaceList = new ArrayList<>();
        StickerManager.getInstance().loadX7StickerCategory();
        BitmapUtil.tempSelBitmap.clear();
        X7BaseModuleApp.getActivityList().clear();
        YunXinDataManager.getInstance().getDeleteTeamList().clear();
        // one process, one Application: only this test's Application listens, nothing started yet
        X7sdkForegroundCallbacks callbacks = X7sdkForegroundCallbacks.getInstance();
        // Fields are reached by name through reflection, so renaming listeners, startedCount or
        // foreground in X7sdkForegroundCallbacks makes every test fail with NoSuchFieldException.
        List<?> listeners = (List<?>) field(callbacks, "listeners").get(callbacks);
        // Keeps only the last registered listener: after three tests three are there, and the
        // first two are removed.
        while (listeners.size() > 1) {
            listeners.remove(0);
        }
        // Zero started and not foreground, as before any activity starts.
        field(callbacks, "startedCount").set(callbacks, 0);
        field(callbacks, "foreground").set(callbacks, false);
    }

    @After
    public void resetStandIns() throws Exception {
        try {
            settle(); // requests still on the way end against this test's state
            for (ActivityController<?> c : launched) {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            }
        } finally {
            // Sits in finally so a failing teardown still empties the list and resets both servers
            // for the next test.
            launched.clear();
            NimCloud.get().reset();
            ApiServer.reset();
        }
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones, and opens
     * private ones.
     */
    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets pool and OkHttp threads work) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round runs the queued main-looper tasks, checks the condition, then sleeps 20 ms so
        // background threads can deliver. A null answer counts as false, and an exception from the
        // condition ends the wait at once.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        // fail throws AssertionError, so the caller stops here after about 15 seconds.
        fail("timed out waiting for " + what);
    }

    /** Lets queued main-looper work and short background work finish. */
    protected static void settle() throws Exception {
        // A fixed 25 rounds of about 20 ms each, roughly half a second, with no condition; a final
        // idle runs whatever the last sleep let background threads post.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by ms (delayed posts come due). */
    protected static void later(long ms) {
        // Advances the looper's clock and runs tasks falling due in that span, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the activity of the intent, as the system does when the app calls startActivity. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // Recorded before setup so the teardown reaches it; setup takes the activity through
        // create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        launched.add(c);
        return c.setup().get();
    }

    /** Starts the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name a component; one resolved only by action gives a
        // NullPointerException here.
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        // Taking an intent removes it from Robolectric's queue, so each one is seen once.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits until the app asks to start cls (other starts are skipped) and returns the intent. */
    protected static Intent waitForStart(final Class<?> cls) throws Exception {
        // One-slot array so the lambda can write the match.
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            // Drains the queue until cls shows up: starts of other activities taken before it are
            // lost, and those after it stay queued.
            while (found[0] == null && (i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The value of key in the last broadcast to the SDK with this action, or null. */
    protected static String broadcast(String action, String key) {
        String value = null;
        // Reading the list doesn't consume it; the last matching broadcast wins, and null comes
        // back when none matched or the match lacks the key.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                value = i.getStringExtra(key);
            }
        }
        return value;
    }

    protected static void waitForToast(final String text) throws Exception {
        try {
            waitFor("toast " + text, () -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // Adds the latest toast text to the timeout message, so a wrong text shows what
            // appeared instead.
            throw new AssertionError(e.getMessage() + " (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** The answer of a NIM stand-in call, as its callback gets it (null when it failed). */
    protected static <T> T await(InvocationFuture<T> future) throws Exception {
        final List<T> result = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // Failure and exception end the wait without a result, so the caller gets null; a success
        // carrying null also gives null.
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                result.add(param);
                done[0] = true;
            }

            @Override
            public void onFailed(int code) {
                done[0] = true;
            }

            @Override
            public void onException(Throwable exception) {
                done[0] = true;
            }
        });
        waitFor("NIM answer", () -> done[0]);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * The X7SDKToYunXinData extra the game SDK sends for a user (token tok+mid, as in
     * stubs/world.json), from stubs/sdk_joined.json with the given fields replaced.
     */
    protected static String sdkData(String mid, String... fields) throws Exception {
        // The path is relative to the working directory of the test run.
        JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/sdk_joined.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        o.addProperty("mid", mid);
        o.addProperty("yunxin_accid", mid);
        o.addProperty("yunxin_token", "tok" + mid);
        // Fields come as key, value pairs, and a trailing key without a value is ignored.
        // isDefaultInit is written as a boolean (for example, "true" becomes true); everything
        // else is written as a string.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if ("isDefaultInit".equals(fields[i])) {
                o.addProperty(fields[i], Boolean.parseBoolean(fields[i + 1]));
            } else {
                o.addProperty(fields[i], fields[i + 1]);
            }
        }
        return o.toString();
    }

    /**
     * Signs mid in the way the SDK entry does (SDKModeFirstAct.setUserData + loginYunXin) and
     * waits for the IM login through YunXinManger.
     */
    protected static void loginAs(String mid) throws Exception {
        // Fills the user bean, the SDK data, and the saved account and token that
        // ThirdSDKManager.getLoginInfo reads, so the login uses mid with token "tok" + mid; for
        // example, mid 100 logs in with tok100.
        RegisterBean user = X7UserDataManger.getUserBean();
        user.mid = mid;
        user.yunxin_accid = mid;
        user.yunxin_token = "tok" + mid;
        user.is_phone = "1";
        YunXinDataManager.getInstance().sDKToYunXinBean = new com.google.gson.Gson()
                .fromJson(sdkData(mid), com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean.class);
        Preferences.saveUserAccount(mid);
        Preferences.saveUserToken("tok" + mid);
        final boolean[] ok = new boolean[1];
        YunXinManger.getYunXinManger().LoginYunXin(new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String data) {
                ok[0] = true;
            }

            @Override
            public void onException(Exception e, String msg) {
                fail("IM login of " + mid + ": " + msg);
            }
        });
        waitFor("IM login of " + mid, () -> ok[0]);
    }

    /** The visible TextView showing exactly text, or null. */
    protected static TextView textView(View root, String text) {
        // An invisible or gone view hides its whole subtree, so text inside it isn't found.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly; the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A screen of the host app, for the public calls that open the module's screens from one. */
    protected static Activity host() {
        // A plain Activity launched with a null intent, registered in launched like any other.
        return launch(Activity.class, null);
    }

    /** A FragmentActivity of the host app showing the fragment. */
    protected static FragmentActivity host(Fragment fragment) throws Exception {
        FragmentActivity activity = launch(FragmentActivity.class, null);
        // commitNow adds the fragment synchronously; settle then lets its loads start and land.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return activity;
    }

    /** The activity goes to the background and comes back (its fragments resume). */
    protected static void reshow(Activity activity) throws Exception {
        // Does nothing when the activity wasn't started through launch.
        for (ActivityController<?> c : launched) {
            if (c.get() == activity) {
                c.pause().stop().restart().start().resume();
            }
        }
        settle();
    }

    protected static String lastToast() {
        // Returns "null" as a string when no toast has been shown.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the team chat the way the app does (SessionHelper) and waits for the team's title. */
    protected static TeamMessageActivity openChat(String tid) throws Exception {
        // callers open it from a screen of theirs
        SessionHelper.startTeamSession(host(), tid);
        // Robolectric only records the start, so the intent is picked up and launched by hand; the
        // chat counts as open once NimCloud's name for the team is on screen.
        TeamMessageActivity chat = launch(waitForStart(TeamMessageActivity.class));
        waitForText(chat, NimCloud.get().teamName(tid));
        return chat;
    }

    /** The team's messages in the IM cloud, as the signed-in account sees them, oldest first. */
    protected static List<IMMessage> cloudMessages(String tid) throws Exception {
        // Anchored on an empty team message at time 0 and capped at 100 messages; a failed query
        // returns null through await.
        return await(NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(tid, SessionTypeEnum.Team, 0), QueryDirectionEnum.QUERY_OLD, 100, true));
    }

    /** Loads the signed-in user's collected faces as the app does after login, and waits for them. */
    protected static void loadFaces() throws Exception {
        final List<?> before = YunXinDataManager.getInstance().getX7UserFaceList();
        YunXinManger.getYunXinManger().loginSucceedLoadX7FaceData(true);
        // Compares by reference: the wait ends only when the manager holds a different list
        // object, so a load that refills the same list would time out.
        waitFor("the collected faces", () -> YunXinDataManager.getInstance().getX7UserFaceList() != before);
        settle();
    }

    /** The ids of the collected faces the app holds (YunXinDataManager), in its order. */
    protected static List<String> faceIds() {
        List<String> ids = new ArrayList<>();
        List<X7FaceListBean> lists = YunXinDataManager.getInstance().getX7UserFaceList();
        // Reads only the first face group.
        if (lists != null && !lists.isEmpty() && lists.get(0).expression != null) {
            for (X7FaceInfoBean face : lists.get(0).expression) {
                if (face.expression_id != null) { // not the "add" tile
                    ids.add(face.expression_id);
                }
            }
        }
        return ids;
    }

    /** The row of a list (RecyclerView, GridView, ListView) that holds the view. */
    protected static View row(View v) {
        // The view must sit inside a list; otherwise the walk runs past the root and fails on a
        // parent that isn't a View.
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static View screen(Activity a) {
        // The decor view covers this activity's window only; dialogs have windows of their own and
        // aren't searched.
        return a.getWindow().getDecorView();
    }

    /** Waits until the screen shows text and returns its view. */
    protected static TextView waitForText(final Activity a, final String text) throws Exception {
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> textView(screen(a), text) != null);
        // Looks the view up again after the wait, so the result is null if the text vanished in
        // between.
        return textView(screen(a), text);
    }
}
