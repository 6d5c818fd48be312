package com.netease.nim.uikit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.nim.uikit.x7.manager.YunXinDataManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the J12–J23 tests: host activities (for fragments, lists and dialogs) that are
 * closed after the test, and the last toast.
 */
public abstract class JobsBTestBase extends AppTestBase {

    private final List<ActivityController<?>> hosts = new ArrayList<>();

    @Before
    public void noDeletedChats() {
        // the my-groups list's deleted chats live in a process singleton
        YunXinDataManager.getInstance().getDeleteTeamList().clear();
    }

    @After
    public void closeHosts() {
        for (ActivityController<?> c : hosts) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** A plain activity of the app's, as the screen a job is started from. */
    protected Activity hostActivity() {
        return hostOf(Activity.class);
    }

    /** A FragmentActivity built by Robolectric with the fragment added to its content. */
    protected FragmentActivity host(Fragment fragment) throws Exception {
        FragmentActivity activity = hostOf(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return activity;
    }

    /** The host goes to the background and comes back (its fragments resume). */
    protected void reshow(Activity host) throws Exception {
        for (ActivityController<?> c : hosts) {
            if (c.get() == host) {
                c.pause().stop().restart().start().resume();
            }
        }
        settle();
    }

    private <T extends Activity> T hostOf(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls);
        hosts.add(c);
        return c.setup().get();
    }

    protected static String lastToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
