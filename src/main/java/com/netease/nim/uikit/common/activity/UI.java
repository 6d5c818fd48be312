/*
 * Base activity that adds toolbar setup from ToolBarOptions and a findView that needs no cast at
 * the call site.
 */
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 界面基类：AppCompat界面 + 标题栏设置 + findView
 */
public abstract class UI extends AppCompatActivity {

    /**
     * 把布局中的Toolbar设为标题栏，标题用setTitle设置(之后再setTitle也会显示在它上面)
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        setSupportActionBar((Toolbar) findViewById(toolBarId));
        // titleId wins when non-zero. titleString is used only when titleId is 0, and if both are
        // unset the title is left as it is.
        if (options.titleId != 0) {
            setTitle(options.titleId);
        } else if (options.titleString != null) {
            setTitle(options.titleString);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // Unchecked cast: a wrong view type fails with ClassCastException where the caller assigns
        // the result, not here.
        return (T) (findViewById(resId));
    }
}
