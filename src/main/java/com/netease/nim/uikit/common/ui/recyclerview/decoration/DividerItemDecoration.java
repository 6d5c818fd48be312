/*
 * Draws the theme's list divider under items of a vertical RecyclerView. getItemOffsets reserves
 * the divider height below an item and onDraw paints into that gap. Both ask needDrawDecoration
 * for the item's adapter position, so a subclass returning false for a row removes both the space
 * and the line.
 */
package com.netease.nim.uikit.common.ui.recyclerview.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分割线(系统listDivider)，子类可用needDrawDecoration跳过某些位置
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        // The divider is read once from the theme's listDivider attribute. A theme without one
        // leaves it null, and the decoration then reserves no space and draws nothing.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read.
        a.recycle();
    }

    /**
     * 该位置的item之后是否画分割线
     */
    protected boolean needDrawDecoration(RecyclerView parent, int position) {
        return true;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position, such as rows being removed, get no line.
            if (position == RecyclerView.NO_POSITION || !needDrawDecoration(parent, position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With child bottom 200, bottom margin 8 and a 2px divider, the bounds run from 208 to
            // 210, inside the gap reserved by getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // These checks must match onDraw's, or a row would get an empty gap or a line drawn over
        // the next row.
        if (divider == null || position == RecyclerView.NO_POSITION || !needDrawDecoration(parent, position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
