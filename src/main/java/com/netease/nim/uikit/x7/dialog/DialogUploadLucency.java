/*
 * Shows a dialog whose image runs a frame animation from the lucency_loading drawable, with a text
 * view that callers can change. Each constructor calls initView right after the BaseDialog
 * constructor, so the layout is set and the animation is already running before the dialog is
 * shown. dismiss stops the animation again.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseDialog;
import com.weldania.base.utils.X7LogUtils;

//loading滚动图
public class DialogUploadLucency extends BaseDialog {

    private AnimationDrawable anima;
    private Activity activity;
    private TextView tv;

    public DialogUploadLucency(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The cast requires an Activity context; any other Context throws ClassCastException
        // during construction.
        activity = (Activity) context;
        initView();
    }

    public DialogUploadLucency(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        initView();
    }

    public DialogUploadLucency(@NonNull Context context) {
        super(context, 0);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.im_dialog_upload);
        ImageView iv = (ImageView) findViewById(R.id.iv_dialoglucency);
        tv = (TextView) findViewById(R.id.tv_dialoglucency);
        animationDrawable(iv);
    }

    private void animationDrawable(ImageView iv) {
        iv.setImageResource(R.drawable.lucency_loading);
        // The drawable must be an AnimationDrawable, otherwise this cast fails and the dialog
        // cannot be built.
        anima = (AnimationDrawable) iv.getDrawable();
        anima.start();
    }

    public TextView getTextView(){
        return tv;
    }

    @Override
    public void dismiss() {
        // Stopping the animation is guarded, so an error there is only logged and super.dismiss
        // still runs.
        try {
            if (anima!=null)
                anima.stop();
        }catch (Exception e){
            X7LogUtils.e("加载的动画 异常e00 DialogLoad："+e.toString());
        }
        super.dismiss();
    }
}
