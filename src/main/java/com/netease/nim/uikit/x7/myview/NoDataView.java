/*
 * Compound LinearLayout used as an empty-data placeholder. Every constructor inflates the same
 * hint layout into itself and caches its hint TextView and image view. Callers reach those two
 * views through the getters to change the text or picture.
 */
package com.netease.nim.uikit.x7.myview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * 无数据时空页面的布局
 * 调用的时候直接 <com.netease.nim.uikit.x7.myview.NoDataView
 * android:layout_width="match_parent"
 * android:gravity="center"
 * android:layout_height="match_parent" />
 * 来获取
 */
public class NoDataView extends LinearLayout {

    private TextView noDataHint_tv;//没有数据时候的提示
    private ImageView x7Tiger_iv;//x7形象

    public NoDataView(Context context) {
        super(context);
        intiView(context);
    }

    public NoDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        intiView(context);
    }

    public NoDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView(context);
    }


    /**
     * 初始化view
     */
    private void intiView(Context mcontext) {
        // Passing this as root attaches the layout's children to this view, so the returned view
        // is this same LinearLayout and the lookups below search its new children.
        View view = View.inflate(mcontext, R.layout.im_layout_nodata_hint_ll, this);
        noDataHint_tv = (TextView) view.findViewById(R.id.layout_noData_hint_text_tv);
        x7Tiger_iv = (ImageView) view.findViewById(R.id.layout_noData_x7Tiger_iv);

    }

    public TextView getNoDataHint_tv() {
        return noDataHint_tv;
    }

    public ImageView getX7Tiger_iv() {
        return x7Tiger_iv;
    }

}
