/*
 * Simple input dialog with a title, a text field, a confirm button and a cancel button. Callers
 * set the title and handle confirm through the getters; cancel is handled here.
 */
package com.netease.nim.uikit.x7.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseBottomDialog;
import com.weldania.base.utils.RuanjianpanUtil;

public class X7UnifyDialog extends BaseBottomDialog {
    private TextView topTitle_tv;
    private TextView ensure_tv;
    private EditText input_et;

    public X7UnifyDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public X7UnifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    private void initView() {
        setContentView(R.layout.im_x7_dialog_unify_ll);
        initWindow();
        topTitle_tv = findViewById(R.id.im_x7_unify_topTitle_tv);
        ensure_tv = findViewById(R.id.im_x7_unify_ok_tv);
        input_et = findViewById(R.id.im_x7_unify_et);
        TextView cancel_tv = findViewById(R.id.im_x7_unify_cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the input before dismissing, so it does not stay open
                // after the dialog closes.
                RuanjianpanUtil.closeRuanJianPan(input_et);
                dismiss();
            }
        });
    }

    public TextView getTopTitle_tv() {
        return topTitle_tv;
    }

    /**
     * The confirm button has no listener here; the caller must attach one.
     */
    public TextView getEnsure_tv() {
        return ensure_tv;
    }

    public EditText getInput_et() {
        return input_et;
    }
}
