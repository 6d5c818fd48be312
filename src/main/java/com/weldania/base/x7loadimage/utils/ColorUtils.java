/*
 * Builds gradient backgrounds for views from an array of colors through one shared instance, which
 * keeps the corner radius, gradient type and direction between calls. Every public wrapper goes
 * through ColorChange and passes -1 for the settings it leaves alone. A value replaces the stored
 * one only when it is above zero, so a radius set in one call carries over to later calls.
 * Exceptions, such as one from a null view, are logged and swallowed.
 */
package com.weldania.base.x7loadimage.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.weldania.base.utils.X7LogUtils;

public class ColorUtils {
    private static ColorUtils colorUtils;

    /**
     * 单例
     *
     * @return
     */
    public static ColorUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (colorUtils == null) {
            synchronized (ColorUtils.class) {
                if (colorUtils == null) {
                    colorUtils = new ColorUtils();
                }
            }
        }
        return colorUtils;
    }

    /**
     * 设置动态颜色（上下渐变）
     *
     * @param view
     * @param colors
     */
    public void setBackgroundColorChange(View view, int[] colors) {
        ColorChange(view, colors, -1, -1, 1);
    }

    /**
     * 设置动态颜色-渐变方向
     *
     * @param view
     * @param colors
     * @param ori    渐变的方向，不大于0时沿用上次的设置
     */
    public void colorChangeOrientation(View view, int[] colors, int ori) {
        ColorChange(view, colors, -1, -1, ori);
    }

    /**
     * 设置动态颜色-圆角
     *
     * @param view
     * @param colors
     */
    public void colorChangeRoundRadius(View view, int[] colors, int rad) {
        // Passes the stored direction back in, so the direction from the previous call stays and
        // only the radius can change.
        ColorChange(view, colors, rad, -1, ori);
    }

    /**
     * 设置动态颜色-圆角-渐变方向
     *
     * @param view
     * @param colors
     */
    public void colorChangeRadiusAndOriente(View view, int[] colors, int rad, int ori) {
        ColorChange(view, colors, rad, -1, ori);
    }

    //默认圆角半径
    private int roundRadius = 15;
    //默认形状
    private int shape = 0;
    //默认渐变方向
    private int ori = 1;

    /**
     * 动态设置背景色
     *
     * @param colors 颜色数组-16进制色值数组
     */
    public void ColorChange(View view, int[] colors, int rad, int shap, int ori) {
        try {
            if (colors == null || colors.length < 1) {
                //数组为空，或者数组长度小于1的则不处理
                return;
            }
            if (rad > 0) {
                roundRadius = rad;
            }
            if (shap > 0) {
                shape = shap;
            }
            // Direction 1 is top to bottom and 2 is left to right; any other positive value, for
            // example 3, is stored but falls into the top-to-bottom branch below.
            if (ori > 0) {
                this.ori = ori;
            }
            GradientDrawable drawable = null;
            //多种样式处理
            if (this.ori == 1) {
                //上下渐变
                drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            } else if (this.ori == 2) {
                //左右渐变
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            } else {
                //按设置显示默认渐变的效果
                drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            }
            drawable.setCornerRadius(roundRadius);    //圆角设置
            // Stays 0 unless ColorChange is called directly with shap above 0, because every
            // wrapper passes -1.
            drawable.setGradientType(shape);
            view.setBackgroundDrawable(drawable);
        } catch (Exception ex) {
            X7LogUtils.e("设置渐变色出错：" + X7LogUtils.getErrorTrace(ex));
        }
    }
}
