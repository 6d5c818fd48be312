/*
 * Toolbar options whose title starts empty until a screen sets one.
 */
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * 默认的标题栏配置
 */
public class NimToolBarOptions extends ToolBarOptions {

    public NimToolBarOptions() {
        titleString = "";
    }
}
