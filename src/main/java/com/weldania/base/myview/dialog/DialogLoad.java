/*
 * Loading dialog that plays a frame animation and closes itself 7 seconds after each show. show
 * starts the animation and a fresh Timer, dismiss stops both, and the timer's task hops to the
 * activity's UI thread and dismisses only while the activity is alive and the dialog is showing.
 * The message and image views are exposed so callers can change the text or image.
 */
package com.weldania.base.myview.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldania.base.R;
import com.weldania.base.utils.X7LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DialogLoad extends BaseDialog {

    public Button ensure;
    public Button cancel;
    public TextView title, message;
    public View view;
    /**
     * Separate from BaseDialog's protected field of the same name; both are set from the same
     * context.
     */
    private Activity activity;
    private AnimationDrawable animationDrawable;
    private ImageView iv;
    private TextView loading_msg;
    //超过固定时间关闭显示
    private Timer time;
    private MyTask task;

    public DialogLoad(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = (Activity) context;
        initView();
    }

    public DialogLoad(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        initView();
    }

    public DialogLoad(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public void initView() {
        // Must run before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.base_dialog_load);
        setOwnerActivity(activity);
        loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        iv = (ImageView) findViewById(R.id.iv_load);
        animationDrawable(iv);
    }

    public void animationDrawable(ImageView iv) {
        iv.setImageResource(R.drawable.base_common_loading);
        // The base_common_loading drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
    }


    public TextView getLoading_msg() {
        return loading_msg;
    }

    public ImageView getImageView() {
        return iv;
    }

    @Override
    public void show() {
        // BaseDialog.show may skip showing, for example while the activity is finishing, yet the
        // timer below is still armed; its task checks isShowing before dismissing.
        super.show();
        // dismiss stopped the animation, so a dialog shown again plays it again.
        if (animationDrawable != null)
            animationDrawable.start();
        // Each show creates a new Timer thread, after stopping the one of an earlier show. Its
        // one-shot task closes the dialog after 7000 ms.
        cancelTimeTask();
        time = new Timer();
        task = new MyTask();
        time.schedule(task, 7000);
    }

    @Override
    public void dismiss() {
        try {
            // Stopping the animation and timer is guarded so that a failure there is logged and
            // super.dismiss still runs.
            if (animationDrawable != null)
                animationDrawable.stop();
            cancelTimeTask();
        } catch (Exception e) {
            X7LogUtils.e("加载的动画 异常e00 DialogLoad：" + e.toString());
        }
        super.dismiss();

    }

    private void cancelTimeTask() {
        // Timer.cancel ends its background thread, and cancelling the task keeps it from running
        // if it is still pending; before any show both references are null and this does nothing.
        if (time != null) {
            time.cancel();
            time.purge();
        }
        if (task != null) {
            task.cancel();
        }
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            try {
                // run executes on the Timer thread, so the dismiss is posted to the activity's UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // Ends the Timer's thread now that its single task has fired.
                        cancelTimeTask();
                        //API新增方法，防止闪退
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // isDestroyed exists only from API 17, so older devices check
                            // isFinishing alone.
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && isShowing()){
                                dismiss();
                            }
                        } else {
                            if (activity != null && !activity.isFinishing() && isShowing()){
                                dismiss();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                X7LogUtils.e("DialogLoad类出错：" + e);
                e.printStackTrace();
            }
        }

    }
}
