/*
 * Keeps the base class's horizontal list and adds two references for callers. It caches the
 * adapter when it is an X7MyJoinTeamAdapter. It also keeps a caller-supplied map from that
 * adapter's holders to MyHorizontalScrollView instances.
 */
package com.netease.nim.uikit.x7.myview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.netease.nim.uikit.x7.adapter.X7MyJoinTeamAdapter;
import com.netease.nim.uikit.x7.myview.horizontal.MyHorizontalScrollView;

import java.util.Map;

/**
 *	自定义RecyclerView
 */

public class MyNormalRecyclerView extends MyBaseRecyclerView {
    public MyNormalRecyclerView(Context context) {
        super(context);
    }

    public MyNormalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNormalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    X7MyJoinTeamAdapter mX7MyJoinTeamAdapter;
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Only an X7MyJoinTeamAdapter is cached; passing null or another adapter type leaves
        // mX7MyJoinTeamAdapter holding whatever it held before.
        if (adapter != null && adapter instanceof X7MyJoinTeamAdapter) {
            mX7MyJoinTeamAdapter = (X7MyJoinTeamAdapter) adapter;
        }
    }
    /**
     * 设置侧边栏视图映射
     **/
    private Map<X7MyJoinTeamAdapter.X7MyJoinTeamHolder, MyHorizontalScrollView> hsMap;
    /**
     * The map is stored by reference, so entries the caller adds or removes later are seen through
     * hsMap.
     */
    public void setSideMap(Map<X7MyJoinTeamAdapter.X7MyJoinTeamHolder, MyHorizontalScrollView> hsMap) {
        this.hsMap=hsMap;
    }


    
    private int moveX;
    private int moveY;
    private int downX;
    private int downY;
    private int dx;
    private int dy;
}
