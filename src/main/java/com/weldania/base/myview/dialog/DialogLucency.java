/*
 * Transparent-style loading dialog built like DialogLoad: a frame animation on show, a Timer that
 * dismisses it 7 seconds after each show, and cleanup of both on dismiss. The text and image views
 * are exposed so callers can set the message or image.
 */
package com.weldania.base.myview.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldania.base.R;
import com.weldania.base.utils.X7LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DialogLucency extends BaseDialog {

    /**
     * Shadows BaseDialog's protected activity; both hold the same context, which must be an
     * Activity.
     */
    private Activity activity;
    private ImageView iv;
    private TextView tv;
    //动画实例
    private AnimationDrawable anima;
    //超过固定时间关闭显示
    private Timer time;
    private MyTask task;

    public DialogLucency(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
        initView();
    }

    public DialogLucency(Context context) {
        // Applies the Base_DialogLoadTransparency style through the two-argument constructor.
        this(context, R.style.Base_DialogLoadTransparency);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        // The layout must be set before the two findViewById lookups, which return null otherwise.
        setContentView(R.layout.base_dialog_lucency);
        iv = (ImageView) findViewById(R.id.iv_dialoglucency);
        tv = (TextView) findViewById(R.id.tv_dialoglucency);
        // 动画获取
        animationDrawable(iv);
    }

    // 动画
    private void animationDrawable(ImageView iv) {
        iv.setImageResource(R.drawable.base_common_loading);
        // 帧动画获取
        anima = (AnimationDrawable) iv.getDrawable();
        anima.start();
    }

    public TextView getTextView() {
        return tv;
    }

    public ImageView getImageView() {
        return iv;
    }

    @Override
    public void show() {
        // The timer below is armed even when BaseDialog.show skipped showing; the task then finds
        // isShowing false and leaves the dialog alone.
        super.show();
        // dismiss stopped the animation, so a dialog shown again plays it again.
        if (anima != null)
            anima.start();

        // Each show gets its own Timer thread, which cancelTimeTask stops. The one of an earlier
        // show is stopped first.
        cancelTimeTask();
        time = new Timer();
        task = new MyTask();
        // 7秒后执行一次，自动关闭
        time.schedule(task, 7000);

    }

    @Override
    public void dismiss() {
        // A failure while stopping the animation or timer is logged, and super.dismiss still runs.
        try {
            if (anima != null)
                anima.stop();
            cancelTimeTask();
        } catch (Exception e) {
            X7LogUtils.e("加载的动画 异常e：" + e.toString());
        }
        super.dismiss();

    }

    private void cancelTimeTask() {
        if (time != null) {
            // Ends the timer's background thread; cancelling the task also stops it if it has not
            // yet run.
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
                // Called on the Timer thread, so the work is posted to the activity's UI thread,
                // where view calls are allowed.
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        cancelTimeTask();
                        //API新增方法，防止闪退
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // isDestroyed needs API 17, so older versions test only isFinishing
                            // before dismissing.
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
                X7LogUtils.e("DialogUtil类出错：" + e);
                e.printStackTrace();
            }
        }

    }


}
