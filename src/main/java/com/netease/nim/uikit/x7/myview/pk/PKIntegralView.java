/*
 * Compound view that inflates a layout holding a name label and a content label into itself and
 * hands both labels out through getters for callers to fill.
 */
package com.netease.nim.uikit.x7.myview.pk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class PKIntegralView extends LinearLayout {
    TextView nameTv;
    TextView contentTv;

    public PKIntegralView(Context context) {
        super(context);
        initView();
    }

    public PKIntegralView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With this as the root, the inflated children are attached to this layout and the lookups
        // below search them, so both labels exist as soon as a constructor returns.
        View inflate = View.inflate(getContext(), R.layout.myview_im_pk_integral_ll, this);

        nameTv = (TextView) inflate.findViewById(R.id.myView_im_integral_name_tv);
        contentTv = (TextView) inflate.findViewById(R.id.myView_im_integral_content_tv);
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }
}
