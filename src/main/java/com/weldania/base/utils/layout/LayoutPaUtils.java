/*
 * Lazily created single instance that rewrites a view's existing layout params and sets them back
 * so the view lays out again.
 */
package com.weldania.base.utils.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * 代码设置控件宽高、外边距
 */
public class LayoutPaUtils {
    private static LayoutPaUtils layoutPaUtils;

    public static LayoutPaUtils getInstance() {
        if (layoutPaUtils == null) {
            synchronized (LayoutPaUtils.class) {
                if (layoutPaUtils == null) {
                    layoutPaUtils = new LayoutPaUtils();
                }
            }
        }
        return layoutPaUtils;
    }

    /**
     * 设置外边距（左、上、右、下，px），控件需已有MarginLayoutParams
     */
    public void setX7ViewMargins(View view, int left, int top, int right, int bottom) {
        // The view must already have margin-type params; null params or a plain
        // ViewGroup.LayoutParams make this throw.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }

    /**
     * 设置高和宽（px）
     */
    public void setViewHeightAndWidth(View view, int height, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Values are written as given, so MATCH_PARENT or WRAP_CONTENT also work; note that height
        // comes before width in the arguments.
        lp.height = height;
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * 设置宽（px）
     */
    public void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }
}
