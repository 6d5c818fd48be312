/*
 * Slides an indicator TextView horizontally to the left edge of a chosen tab, then sets its text
 * and switches the ViewPager page. splitImageLeft remembers the last target, so each slide starts
 * where the previous one ended. For example, 0→120 for a tab at 120, then 120→240 for the next at
 * 240. Offsets are relative to the TextView's own layout position.
 */
package com.weldania.base.utils.anim;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.weldania.base.utils.X7LogUtils;

/**
 * Tab角标移动动画工具
 */
public class TabTranslateUtils {
    private Animation animation;
    private int splitImageLeft = 0;

    public void setTabViewTranslateAnimation(final TextView move_tv, final View tabView, final ViewPager viewPage, final int index, final String text) {
        try {
            if (null != animation) {
                move_tv.clearAnimation();
            }
            animation = new TranslateAnimation(splitImageLeft, tabView.getLeft(), 0, 0);
            animation.setDuration(200);
            animation.setFillAfter(true);
            move_tv.startAnimation(animation);
            // Stored right after starting so the next call slides from this tab's left edge.
            splitImageLeft = tabView.getLeft();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    move_tv.setText(text);
                    // The page changes only after the 200 ms slide ends, so the text and the page
                    // switch happen together.
                    viewPage.setCurrentItem(index, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            X7LogUtils.e("顶部tab切换动画出错：" + X7LogUtils.getErrorTrace(e));
        }


    }
}
