/*
 * Drives the app from one entry intent and then polls the main looper until nothing new has
 * happened for four seconds or a minute has passed. Each poll goes through step, which drains the
 * started-activity queue, answers new permission requests, reports a newly shown dialog, new
 * toasts and broadcasts, and drops a finishing top activity. open builds and records activities,
 * and current picks the newest one not yet destroyed. The fields toasts, broadcasts, dialog and
 * answered remember what was already handled, so each event is printed once. The class hooks
 * bracket the single run with the server's start and stop.
 */
package com.netease.nim.uikit.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.yunxin.activity.SDKModeFirstAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the module the way the phone would, with the host game SDK's part done here.
 * The API server stand-in runs on loopback, the real BaseApplication starts from the manifest,
 * and SDKModeFirstAct is opened with the X7SDKToYunXinData extra read from -Dsdk.data=FILE;
 * without -Dsdk.data the manifest's launcher activity is opened, as the phone's launcher does.
 * It follows every activity the app starts and prints what is on screen and each broadcast to the
 * SDK; the last screen is saved as a PNG (-Dscreen.png, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Runs once before run, so the server is listening before any activity is opened.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /**
     * Runs once after run, even when run throws.
     */
    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Every activity built by open, in start order; current scans it from the end, and step
     * removes the top one once it is finishing.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * toasts is how many toasts were already reported, compared with ShadowToast.shownToastCount;
     * broadcasts is the index of the next unreported intent in the application's broadcast list.
     */
    private int toasts, broadcasts;
    /**
     * The last dialog reported, so the same latest dialog is not printed again on every round.
     */
    private Dialog dialog;
    /**
     * An identity set compares requests by reference, so each request object is answered once even
     * though getLastRequestedPermission keeps returning it on later rounds.
     */
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        // BaseDialog tells the UI thread by its name, as on the phone
        Thread.currentThread().setName("main");
        Application app = RuntimeEnvironment.getApplication();
        String dataFile = System.getProperty("sdk.data");
        if (dataFile == null) {
            // as the phone's launcher: the activity the manifest marks MAIN/LAUNCHER
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else {
            String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
            open(new Intent(app, SDKModeFirstAct.class).putExtra("X7SDKToYunXinData", data));
        }
        // quietSince is the time of the last round that found something. The loop stops after 4000
        // ms without a change or 60000 ms in all; a change at 10 s ends it near 14 s.
        long quietSince = System.currentTimeMillis(), end = quietSince + 60000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 4000) {
            // Runs the tasks posted to the main looper, so callbacks from background work reach
            // the UI before step looks.
            shadowOf(Looper.getMainLooper()).idle();
            if (step(app)) quietSince = System.currentTimeMillis();
            // Real time passes between rounds, giving background threads time to post their
            // results.
            Thread.sleep(50);
        }
        // The screen reported is the newest activity still alive, which may be one below a top
        // that finished.
        Activity current = current();
        System.out.println("== final screen: " + (current == null ? "(none)" : current.getClass().getName()));
        if (current != null) {
            printTexts("   ", current.getWindow().getDecorView());
            savePng(current.getWindow().getDecorView());
        }
    }

    /** One round of looking: started activities, permission requests, dialogs, toasts, broadcasts. */
    private boolean step(Application app) {
        boolean changed = false;
        Intent next;
        // getNextStartedActivity removes each intent it returns, so every started intent is
        // handled once and the queue is empty afterwards.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Only reported here; the grant itself happens in the activity loop below, through the
            // request the activity recorded.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                System.out.println("-> the system asks the user for the permission");
            } else if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                // Intents with no explicit component or for another package are printed and not
                // launched, since open needs a class of this app.
                System.out.println("-> intent to outside the app: " + next + extras(next.getExtras()));
            } else {
                open(next);
            }
            changed = true;
        }
        // Every tracked activity is checked, not only the top one, so a request from an activity
        // beneath is answered too.
        for (Activity a : activities) {
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                String[] asked = request.requestedPermissions;
                int code = request.requestCode;
                System.out.println("-> the user grants " + String.join(", ", asked));
                // The requested permissions are granted on the application before the callback, so
                // checks made inside onRequestPermissionsResult see them granted.
                shadowOf(app).grantPermissions(asked);
                // storage is one permission group: granting it grants reading and writing
                shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Every entry reports PERMISSION_GRANTED, matching the grants just made; the
                // request code goes back unchanged so the activity can match its own request.
                int[] results = new int[asked.length];
                for (int i = 0; i < results.length; i++) results[i] = PackageManager.PERMISSION_GRANTED;
                a.onRequestPermissionsResult(code, asked, results);
                changed = true;
            }
        }
        // Only the latest dialog is examined, so an earlier dialog shown within the same round is
        // never printed.
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog is reported only while showing and only if it differs from the last one
        // reported.
        if (d != null && d != dialog && d.isShowing()) {
            dialog = d;
            System.out.println("-> dialog " + d.getClass().getSimpleName() + ":");
            printTexts("     ", d.getWindow().getDecorView());
            clickStoragePromptButton(d);
            changed = true;
        }
        // shownToastCount counts all toasts so far; when several appear in one round only the
        // latest text is printed, but the counter catches up to all of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-> toast: " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Continues from the last reported index: with 5 intents sent and broadcasts at 3, indexes
        // 3 and 4 are printed and broadcasts ends at 5.
        for (; broadcasts < sent.size(); broadcasts++) {
            Intent b = sent.get(broadcasts);
            System.out.println("-> broadcast " + b.getAction() + extras(b.getExtras()));
            changed = true;
        }
        Activity current = current();
        // Only the top activity is checked; removing it lets current fall back to the one below on
        // later rounds.
        if (current != null && current.isFinishing()) {
            activities.remove(current);
            System.out.println("-> finished " + current.getClass().getSimpleName());
            changed = true;
        }
        // Any true result restarts the quiet period in run.
        return changed;
    }

    /** The storage prompt's only button asks for the permission, as the user taps it. */
    private void clickStoragePromptButton(Dialog d) {
        // Only UserRealNameDialog gets a tap; every other dialog is only printed, and its button
        // is tapped only while visible.
        if (d instanceof com.netease.nim.uikit.x7.dialog.UserRealNameDialog) {
            View button = ((com.netease.nim.uikit.x7.dialog.UserRealNameDialog) d).getiKnow_btn();
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("-> the user taps \"" + ((TextView) button).getText() + "\"");
                button.performClick();
            }
        }
    }

    private void open(Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out and can be drawn.
        Activity a = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        activities.add(a);
        System.out.println("== activity " + a.getClass().getName() + extras(intent.getExtras()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // Needs an explicit component; a missing class is rethrown unchecked so callers
            // declare no checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity current() {
        // Newest first, skipping destroyed activities; null when none was opened or all are
        // destroyed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isDestroyed()) return activities.get(i);
        }
        return null;
    }

    private static String extras(Bundle b) {
        if (b == null) return "";
        StringBuilder s = new StringBuilder(" {");
        for (String k : b.keySet()) {
            // Values go through String.valueOf, so a null value prints as null; a value longer
            // than 120 characters is cut to 120 plus "...", so 200 characters print as 123.
            String v = String.valueOf(b.get(k));
            s.append(' ').append(k).append('=').append(v.length() > 120 ? v.substring(0, 120) + "..." : v);
        }
        return s.append(" }").toString();
    }

    private static void printTexts(String indent, View v) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Non-empty texts are printed depth-first in child order, all with the same indent
        // whatever their depth.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(indent, ((ViewGroup) v).getChildAt(i));
        }
    }

    private static void savePng(View root) throws Exception {
        // Math.max keeps both sizes at least 1, since createBitmap rejects a zero width or height
        // from a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its parent directory must exist or
        // FileOutputStream throws.
        File file = new File(System.getProperty("screen.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved: " + file.getPath());
    }
}
