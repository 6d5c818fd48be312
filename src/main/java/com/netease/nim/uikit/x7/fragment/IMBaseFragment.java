/*
 * Base fragment that caches the host activity in onCreate and builds its view through the
 * subclass's initView.
 */
package com.netease.nim.uikit.x7.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * IM界面的Fragment基类，子类在initView里创建自己的界面
 */
public abstract class IMBaseFragment extends Fragment {

    protected FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onCreateView, so initView can rely on it.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    /**
     * 创建界面
     */
    public abstract View initView();

    /**
     * 根布局
     */
    public abstract View GetRootView();
}
