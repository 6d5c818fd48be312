package com.netease.nim.uikit.x7.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseBottomDialog;

/**
 * Bottom dialog with a title and cancel/ensure views. No click handlers are set here, so callers
 * attach them through the getters. Like the other dialogs, the context must be an Activity.
 */
public class X7CommonDialog extends BaseBottomDialog {
    
    private TextView title_tv;
    private TextView cancel_tv;
    private TextView ensure_tv;

    public X7CommonDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public X7CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.x7_dialog_common_ll);
        initWindow();
        title_tv = (TextView) findViewById(R.id.dialog_common_title_tv);
        cancel_tv = (TextView) findViewById(R.id.dialog_common_cancel_tv);
        ensure_tv = (TextView) findViewById(R.id.dialog_common_ensure_tv);
    }

    public TextView getTitle_tv() {
        return title_tv;
    }

    public TextView getCancel_tv() {
        return cancel_tv;
    }

    public TextView getEnsure_tv() {
        return ensure_tv;
    }
}
