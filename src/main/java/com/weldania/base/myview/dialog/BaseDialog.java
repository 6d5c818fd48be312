/*
 * Dialog base bound to the Activity passed in: show and dismiss act directly only on the thread
 * named main, re-post calls from other threads to the activity's UI thread, and catch errors
 * instead of passing them on. Showing is skipped while the activity is finishing or the dialog is
 * already showing. Subclasses can override getPhoneWidth, which requestLayout reads.
 */
package com.weldania.base.myview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseDialog extends Dialog {

    public SharedPreferences sp;
    protected Activity activity;

    public BaseDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog use its default dialog theme.
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        initBaseDialog(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setCanceledOnTouchOutside(true);
        initBaseDialog(context);
    }

    @Subscribe
    public void initBaseDialog(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException from the constructor.
        activity = (Activity) context;
        sp = UIUtils.getSharedPreferences();
    }

    @Override
    public void show() {
        try {
            if (activity != null) {
                if (!activity.isFinishing() && !isShowing()){
                    // The main thread is recognised by its name; from any other thread the call is
                    // posted and show() runs again on the UI thread, repeating every check.
                    if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                        super.show();
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseDialog.this.show();
                            }
                        });
                    }

                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so callers never see show fail.
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
    }

    @Override
    public void dismiss() {
        try {
            if (activity != null) {
                //关闭的时候需要注销EventBus
                EventBus.getDefault().unregister(this);

                // As in show, a call off the main thread is re-posted, so the unregister step runs
                // again on the UI thread.
                if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                    super.dismiss();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseDialog.this.dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // If any step above throws, the dialog is still closed directly on the current thread.
            super.dismiss();
            e.printStackTrace();
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
    }


    protected void requestLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Widens the window to getPhoneWidth, the full screen width unless a subclass overrides
        // it.
        wl.width = getPhoneWidth();
        window.setAttributes(wl);
    }

    public int getPhoneWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
