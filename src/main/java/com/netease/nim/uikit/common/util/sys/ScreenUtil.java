/*
 * Keeps the screen size in pixels read at init and converts dip to pixels.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

import com.weldania.base.utils.UIUtils;

/**
 * 屏幕尺寸，NimUIKit.init时初始化
 */
public class ScreenUtil {

    /**
     * Both stay 0 until init has run.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dip2px(float dipValue) {
        // The value is cast to int before conversion, so 1.5 is converted as 1.
        return UIUtils.dip2px((int) dipValue);
    }
}
