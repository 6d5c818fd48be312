/*
 * Tracks whether any Activity of the process is visible by counting starts and stops, once init
 * has registered it with the Application. Foreground is reported at once on the first start.
 * Background is reported only when the count stays at zero for CHECK_DELAY ms, so a short gap
 * between screens produces no switch. Lifecycle callbacks and the handler both run on the main
 * thread, so listeners are called there, in the order they were added.
 */
package com.netease.nim.uikit.x7.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weldania.base.utils.X7LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台切换的监听：有界面启动时是前台，最后一个界面停止一小段时间后还没有界面启动就是后台
 */
public class X7sdkForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    //界面停止后等这么久再判断是否进入后台，避免界面切换时误判
    private static final long CHECK_DELAY = 500;

    private static X7sdkForegroundCallbacks instance;

    private int startedCount = 0;//已启动（可见）的界面数
    private boolean foreground = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable checkRunnable;
    /**
     * CopyOnWriteArrayList lets a listener be added during notification without a
     * ConcurrentModificationException. The new one is not called in that round.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static X7sdkForegroundCallbacks getInstance() {
        if (instance == null) {
            synchronized (X7sdkForegroundCallbacks.class) {
                if (instance == null) {
                    instance = new X7sdkForegroundCallbacks();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // A start within the delay cancels the pending background check, so a quick return never
        // reports background.
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
            checkRunnable = null;
        }
        if (!foreground) {
            foreground = true;
            X7LogUtils.i("应用切到前台");
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamping keeps the count at zero when a stop arrives without a matching start, for
        // example for an Activity started before init.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            // Replaces any earlier pending check, so only the timer from the latest stop runs.
            if (checkRunnable != null) {
                handler.removeCallbacks(checkRunnable);
            }
            checkRunnable = new Runnable() {
                @Override
                public void run() {
                    checkRunnable = null;
                    // Re-checked when the timer fires. With a stop at t=0 and a start at t=300 ms,
                    // the runnable is removed. With no start, at t=500 the flag flips and
                    // listeners hear onBecameBackground once.
                    if (foreground && startedCount == 0) {
                        foreground = false;
                        X7LogUtils.i("应用切到后台");
                        for (Listener listener : listeners) {
                            listener.onBecameBackground();
                        }
                    }
                }
            };
            handler.postDelayed(checkRunnable, CHECK_DELAY);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
