/*
 * A RecyclerView base whose three constructors all run the same setup. On API levels at or above
 * Gingerbread it turns off the overscroll effect, and it installs a horizontal LinearLayoutManager
 * that setOrientation can later replace.
 */
package com.netease.nim.uikit.x7.myview.recyclerview;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义基础recyclerview
 */

public class MyBaseRecyclerView extends RecyclerView {

    public MyBaseRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MyBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 禁用overscroll效果
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Horizontal is only the default; a caller wanting a vertical list calls setOrientation
        // afterwards, which swaps in a new manager.
        setOrientation(context, LinearLayoutManager.HORIZONTAL);
    }

    /**
     * 设置列表方向
     */
    public void setOrientation(Context context, int orientation) {
            // Each call builds a fresh manager rather than changing the current one, so the old
            // manager's layout and scroll position are dropped.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(orientation);//Horizontal水平 //vertical垂直
            setLayoutManager(manager);
    }
}
