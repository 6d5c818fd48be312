/*
 * Two-button dialog built on BaseBottomDialog, with a title, a message, a cancel button and an
 * ensure button. Subclasses must implement sureClick and may override cancelClick, which does
 * nothing by default. Both buttons go through onClick, which dismisses the dialog first and then
 * calls the matching callback.
 */
package com.netease.nim.uikit.x7.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseBottomDialog;
import com.weldania.base.utils.StrUtils3;

/**
 * 双按钮对话框
 */

public abstract class DialogWith2BtnForSimple extends BaseBottomDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnCancel;
    private TextView btnEnsure;
    private RelativeLayout controlWidthRl;

    public DialogWith2BtnForSimple(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.x7_dialog_transition);
        initWindow();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnEnsure = (TextView) findViewById(R.id.btn_ensure);
        controlWidthRl = (RelativeLayout) findViewById(R.id.control_width_rl);
        // Listeners are set only after both buttons are found, so onClick can compare the clicked
        // view by identity with these fields.
        btnEnsure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 设置字符信息，按钮文字为空时保留默认文字
     */
    public void setDilogTextMessage(String title, String message, String cancel, String ensure) {
        // Title and message are always replaced, even by null or empty strings. Button labels
        // change only when StrUtils3.isEmpty reports the text as non-empty, so passing null keeps
        // the layout's label.
        tvTitle.setText(title);
        tvMessage.setText(message);
        if (!StrUtils3.isEmpty(cancel))
            btnCancel.setText(cancel);
        if (!StrUtils3.isEmpty(ensure))
            btnEnsure.setText(ensure);
    }

    @Override
    public void onClick(View v) {
        if (v == btnEnsure) {
            // Dismissing before the callback means the dialog is already closed if sureClick
            // throws or opens another dialog.
            this.dismiss();
            sureClick();
        } else if (v == btnCancel) {
            this.dismiss();
            cancelClick();
        }
    }

    public void cancelClick() {

    }

    public abstract void sureClick();

    /**
     * Exposes the container found under control_width_rl so callers can adjust it directly.
     */
    public RelativeLayout getControlWidthRl() {
        return controlWidthRl;
    }
}
