/*
 * Inflates a bottom dialog with a title, content text, background image, a confirm/cancel row and
 * an acknowledge button, and exposes each view to callers through getters. Nothing is configured
 * here: callers set the texts, choose which buttons are visible and attach every click listener,
 * because no listener is set in this class.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseBottomDialog;

public class UserRealNameDialog extends BaseBottomDialog {

    private TextView content_tv;
    private TextView ensure_btn;
    private TextView cancel_btn;
    private TextView iKnow_btn;
    private TextView topTitle_tv;//标题

    private LinearLayout botton_ll;
    private Activity activity;
    private ImageView bg_iv;

    public UserRealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast needs an Activity context, otherwise construction throws ClassCastException.
        activity = (Activity) context;
        initView();
    }

    public UserRealNameDialog(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    /**
     * Runs from both constructors, so each getter returns its view once construction finishes.
     */
    private void initView() {
        setContentView(R.layout.x7_dialog_user_realname_rl);
        initWindow();
        topTitle_tv = (TextView) findViewById(R.id.dialog_user_realname_title_tv);
        content_tv = (TextView) findViewById(R.id.dialog_user_realname_content_tv);
        cancel_btn = (TextView) findViewById(R.id.dialog_user_realname_cancel_btn);
        ensure_btn = (TextView) findViewById(R.id.dialog_user_realname_ensure_btn);
        iKnow_btn = (TextView) findViewById(R.id.dialog_user_realname_ikonw_btn);
        // This row holds the confirm and cancel buttons, so hiding it leaves the acknowledge
        // button as the only action.
        botton_ll = (LinearLayout) findViewById(R.id.dialog_user_realname_botton_ll);
        bg_iv = (ImageView) findViewById(R.id.bg_iv);

    }

    /**
     * 　获取取消按钮，
     */
    public TextView getCancel_btn() {
        return cancel_btn;
    }

    /**
     * 　获取确认按钮
     */
    public TextView getEnsure_btn() {
        return ensure_btn;
    }

    /**
     * 　获取取标题
     */
    public TextView getTopTitle_tv() {
        return topTitle_tv;
    }

    /**
     * 　获取内容
     */
    public TextView getContent_tv() {
        return content_tv;
    }
    /**
     * 　我知道了按钮
     */
    public TextView getiKnow_btn() {
        return iKnow_btn;
    }

    /**
     * 　获取确认按钮和取消按钮
     */
    public LinearLayout getBotton_ll() {
        return botton_ll;
    }

    /**
     * 　获取背景图片
     */
    public ImageView getBj_iv() {
        return bg_iv;
    }
}
