/*
 * Dialog with four option rows plus a cancel row, each a LinearLayout paired with a TextView
 * label. Both constructors install the content layout and look up every row and label right away.
 * The getters therefore return ready views as soon as construction ends, and callers set labels
 * and handlers through them.
 */
package com.netease.nim.uikit.x7.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**更多操作弹窗dialog
 */
public class X7MoreOperationDialog extends Dialog {
    private Activity activity;
    private LinearLayout first_ll, second_ll, third_ll, cancel_ll, fourth_ll;
    private TextView first_tv, second_tv, third_tv, cancel_tv, fourth_tv;

    public X7MoreOperationDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity; any other Context, such as an application context,
        // makes this cast throw ClassCastException.
        activity = (Activity) context;
        initView();
    }

    public X7MoreOperationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // This must run before the findViewById calls, because Dialog lookups search the installed
        // content and return null without it.
        setContentView(R.layout.x7_dialog_moreoperation_ll);
        first_ll = (LinearLayout) findViewById(R.id.moreOperation_dialog_first_ll);
        second_ll = (LinearLayout) findViewById(R.id.moreOperation_dialog_second_ll);
        third_ll = (LinearLayout) findViewById(R.id.moreOperation_dialog_third_ll);
        cancel_ll = (LinearLayout) findViewById(R.id.moreOperation_dialog_cancel_ll);
        first_tv = (TextView) findViewById(R.id.moreOperation_dialog_first_tv);
        second_tv = (TextView) findViewById(R.id.moreOperation_dialog_second_tv);
        third_tv = (TextView) findViewById(R.id.moreOperation_dialog_third_tv);
        cancel_tv = (TextView) findViewById(R.id.moreOperation_dialog_cancel_tv);
        fourth_ll = (LinearLayout) findViewById(R.id.moreOperation_dialog_fourth_ll);
        fourth_tv = (TextView) findViewById(R.id.moreOperation_dialog_fourth_tv);
    }


    public LinearLayout getFirst_ll() {
        return first_ll;
    }

    public LinearLayout getSecond_ll() {
        return second_ll;
    }

    public LinearLayout getCancel_ll() {
        return cancel_ll;
    }

    public TextView getFirst_tv() {
        return first_tv;
    }

    public TextView getSecond_tv() {
        return second_tv;
    }

    public TextView getCancel_tv() {
        return cancel_tv;
    }

    public LinearLayout getThird_ll() {
        return third_ll;
    }

    public TextView getThird_tv() {
        return third_tv;
    }

    public LinearLayout getFourth_ll() {
        return fourth_ll;
    }

    public TextView getFourth_tv() {
        return fourth_tv;
    }
}
