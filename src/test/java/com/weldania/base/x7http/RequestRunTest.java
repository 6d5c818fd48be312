package com.weldania.base.x7http;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.x7.bean.im.IMApplyBean;
import com.weldania.base.myview.dialog.DialogLucency;
import com.weldania.base.x7http.listener.OkHttpCallBackListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How a request runs: the pool its runnable waits in, and the loading dialog it shows. */
public class RequestRunTest extends AppTestBase {

    @Test
    public void aQueuedRunnableCanBeTakenBackBeforeItRuns() throws Exception {
        ThreadPoolProxy pool = new ThreadPoolProxy(1, 1, 5);
        final CountDownLatch busy = new CountDownLatch(1);
        final AtomicBoolean ran = new AtomicBoolean();
        pool.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Runnable queued = () -> ran.set(true);
        pool.execute(queued);
        assertTrue(pool.remove(queued));
        busy.countDown();
        pool.execute(() -> { }).get(5, TimeUnit.SECONDS);
        assertFalse(ran.get());
    }

    @Test
    public void answersParsedOnSeveralThreadsAtOnceStayApart() throws Exception {
        final AtomicBoolean mixed = new AtomicBoolean();
        Thread[] parsers = new Thread[4];
        for (int t = 0; t < parsers.length; t++) {
            final int errorno = t + 1;
            parsers[t] = new Thread(() -> {
                for (int i = 0; i < 20000 && !mixed.get(); i++) {
                    IMApplyBean bean = JsonParseUtils.parseNoTip("{\"errorno\":" + errorno + "}", IMApplyBean.class);
                    if (bean == null || bean.errorno != errorno) {
                        mixed.set(true);
                    }
                }
            });
            parsers[t].start();
        }
        for (Thread parser : parsers) {
            parser.join();
        }
        assertFalse(mixed.get());
    }

    @Test
    public void aForcedLoadingDialogClosesWithTheAnswerAndPlaysWhenShownAgain() throws Exception {
        final Activity screen = host();
        final Map<String, String> login = SignHelperTest.loginForm("123456");
        final String[] answer = new String[1];
        ThreadManager.getLongRunPool().execute(new Runnable() {
            @Override
            public void run() {
                // mode "2" shows the dialog although showDialog is false
                new OkHttpUtils().excuteRunnable(this, screen, false, "2", login, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        answer[0] = String.valueOf(e);
                    }

                    @Override
                    public void onSuccess(Call call, String result) {
                        answer[0] = result;
                    }
                });
            }
        });
        waitFor("the loading dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogLucency);
        DialogLucency dialog = (DialogLucency) ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> answer[0] != null);
        settle();
        later(300);
        assertFalse(dialog.isShowing());

        dialog.show();
        assertTrue(((AnimationDrawable) dialog.getImageView().getDrawable()).isRunning());
        dialog.dismiss();
    }
}
