/*
 * Compound view that inflates a layout holding an amount label and a content label into itself and
 * exposes both through getters, leaving all text to the caller.
 */
package com.netease.nim.uikit.x7.myview.pk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class PKRuleView extends LinearLayout {
    TextView amountTv;
    TextView contentTv;

    public PKRuleView(Context context) {
        super(context);
        initView();
    }

    public PKRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, so the lookups find
        // them right after construction.
        View inflate = View.inflate(getContext(), R.layout.myview_im_pk_rule_ll, this);
        amountTv = (TextView) inflate.findViewById(R.id.myView_im_pk_rule_count_tv);
        contentTv = (TextView) inflate.findViewById(R.id.myView_im_pk_rule_content_tv);
    }

    public TextView getAmountTv() {
        return amountTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }
}
