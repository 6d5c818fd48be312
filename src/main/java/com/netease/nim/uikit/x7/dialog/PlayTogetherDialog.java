/*
 * Inflates a bottom dialog with a title, body text, top icon, a two-button row and a single
 * acknowledge button, then hands each view to callers through getters. No text, visibility or
 * listeners are set here, so callers choose the buttons; showPlayTogetherDialog, for instance,
 * hides the two-button row, shows the acknowledge button and sets the title and text.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseBottomDialog;

public class PlayTogetherDialog extends BaseBottomDialog {

    private TextView title_tv;
    private TextView text_tv;
    private TextView ensure_btn;
    private TextView cancel_btn;
    private TextView iKnow_btn;
    private ImageView top_iv;
    private LinearLayout twoBtn_ll;
    private Activity activity;

    public PlayTogetherDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast needs an Activity context, otherwise construction throws ClassCastException.
        activity = (Activity) context;
        initView();
    }

    public PlayTogetherDialog(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    /**
     * Runs from both constructors, so every getter returns a view found in this layout once
     * construction finishes.
     */
    private void initView() {
        setContentView(R.layout.im_dialog_playtogether_rl);
        initWindow();
        text_tv = (TextView) findViewById(R.id.dialog_playtogether_text_tv);
        title_tv = (TextView) findViewById(R.id.dialog_playtogether_title_tv);
        ensure_btn = (TextView) findViewById(R.id.dialog_playtogether_ensure_btn);
        cancel_btn = (TextView) findViewById(R.id.dialog_playtogether_cancel_btn);
        iKnow_btn = (TextView) findViewById(R.id.dialog_playtogether_ikonw_btn);
        top_iv = (ImageView) findViewById(R.id.dialog_playtogether_top_iv);
        twoBtn_ll = (LinearLayout) findViewById(R.id.dialog_playtogether_twoBtn_ll);

    }

    /**
     * 　获取确认按钮
     */
    public TextView getEnsure_btn() {
        return ensure_btn;
    }
    /**
     * 　获取文本文字
     */
    public TextView getText_tv() {
        return text_tv;
    }

    /**
     * 　获取取消按钮，
     */
    public TextView getCancel_btn() {
        return cancel_btn;
    }
    /**
     * 　我知道了按钮
     */
    public TextView getiKnow_btn() {
        return iKnow_btn;
    }

    /**
     * 　获取顶部图标，
     */
    public ImageView getTop_iv() {
        return top_iv;
    }

    /**
     * 　获取两个按钮的布局，
     */
    public LinearLayout getTwoBtn_ll() {
        // Callers hide this row to leave only the acknowledge button.
        return twoBtn_ll;
    }

    /**
     * 　获取title_tv
     */
    public TextView getTitle_tv() {
        return title_tv;
    }

}
