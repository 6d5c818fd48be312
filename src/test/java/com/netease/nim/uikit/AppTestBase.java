package com.netease.nim.uikit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.stub.NimCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as the phone runs the module: the real BaseApplication from the manifest, the API
 * server stand-in on loopback (BASEURL points at it through x7.baseurl) and the NIM stand-in. The
 * stand-ins' state is reset after each test; the next test's Application starts on fresh state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @Before
    public void nameMainThread() {
        // BaseDialog tells the UI thread by its name, as on the phone
        Thread.currentThread().setName("main");
    }

    @After
    public void resetStandIns() {
        NimCloud.get().reset();
        ApiServer.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets pool and OkHttp threads work) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets queued main-looper work and short background work finish. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of the intent, as the system does when the app calls startActivity. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
