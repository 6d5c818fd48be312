package com.netease.nim.uikit.common.activity;

/**
 * 标题栏配置：titleId优先，为0时用titleString
 */
public class ToolBarOptions {
    /**
     * toolbar的title资源id
     */
    public int titleId = 0;
    /**
     * toolbar的title
     */
    public String titleString;
}
