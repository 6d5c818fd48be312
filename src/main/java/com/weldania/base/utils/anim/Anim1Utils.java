/*
 * Runs property animations on a caller's view by building a fresh AnimatorSet per call and playing
 * scale, alpha and translation animators together for one duration. One call grows a view slowly
 * and fires a timed callback. A shrink call and a grow call mirror each other: the shrink moves
 * the view toward an offset point, and the grow starts from that same point. A fourth call shrinks
 * the view to nothing while moving it by the full screen size. getInstance lazily creates one
 * shared instance under a class lock, but the public constructor still allows other instances.
 */
package com.weldania.base.utils.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.weldania.base.utils.UIUtils;

public class Anim1Utils {

    private static Anim1Utils mAnim1Utils;
    private boolean ThisStart;
    private boolean isStartBig = false;
    private boolean isZhankai = true;
    private boolean isStartSmoll = false;
    private final long searchTime = 300;

    public Anim1Utils() {
    }

    /**
     * Checks once without the lock and again inside it, so that only the first callers pay for
     * synchronization.
     */
    public static Anim1Utils getInstance() {
        if (null == mAnim1Utils) {
            synchronized (Anim1Utils.class) {
                if (null == mAnim1Utils) {
                    mAnim1Utils = new Anim1Utils();
                }
            }
        }
        return mAnim1Utils;
    }

    public void animFadeAndScale(final View view, final AnimListener lister) {
        final AnimatorSet animSet = new AnimatorSet();
        animSet.cancel();
        view.clearAnimation();
        final ObjectAnimator animFadeX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.25F);
        final ObjectAnimator animFadeY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.25F);
        animSet.playTogether(animFadeX, animFadeY);
        animSet.setDuration(5000).start();
        animSet.start();
        // The callback is tied to time, not to the animator, so it fires 5000 ms after the call on
        // the main thread. A null lister throws there.
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lister.AnimationEnd();
                // clearAnimation only drops android.view.animation objects, so the 1.25 scale set
                // by the animators stays on the view.
                view.clearAnimation();
            }
        }, 5000);

    }

    /**
     * 缩小并移动到指定位置
     *
     * @param view
     * @param duration
     */
    public void diminishAnimTranandScale(View view, long duration) {
        final AnimatorSet animSet = new AnimatorSet();
        animSet.cancel();
        view.clearAnimation();
        final ObjectAnimator animFadeA = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
        final ObjectAnimator animFadeX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.2F);
        final ObjectAnimator animFadeY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.2F);
        // Before the view is measured both sizes are 0, so the view moves left and up by the full
        // offsets.
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        int xOffset = UIUtils.dip2px(38);//减去38才是位于中心
        int yOffset = UIUtils.dip2px(98);
        // Integer division truncates. For example, if the view is 401 px wide and dip2px(38)
        // returns 76, translationX ends at 200 - 76 = 124.
        final ObjectAnimator animTransX = ObjectAnimator.ofFloat(view, "translationX", 0, measuredWidth / 2 - xOffset);
        final ObjectAnimator animTransY = ObjectAnimator.ofFloat(view, "translationY", 0, measuredHeight / 2 - yOffset);
        animSet.playTogether(animFadeA, animFadeX, animFadeY, animTransX, animTransY);
        animSet.setDuration(duration).start();
        animSet.start();
    }

    /**
     * 缩小并移动到指定位置
     *
     * @param view
     * @param duration
     */
    public void videoDiminishAnimTranandScale(View view, long duration) {
        final AnimatorSet animSet = new AnimatorSet();
        animSet.cancel();
        view.clearAnimation();

        final ObjectAnimator animFadeA = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
        final ObjectAnimator animFadeX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0F);
        final ObjectAnimator animFadeY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0F);
        // The sizes come from the screen's display metrics, not the view, so the view travels one
        // full screen width right and one height down as it scales to 0.
        int measuredHeight = getPhoneHeight();
        int measuredWidth = getPhoneWidth();
        final ObjectAnimator animTransX = ObjectAnimator.ofFloat(view, "translationX", 0, measuredWidth);
        final ObjectAnimator animTransY = ObjectAnimator.ofFloat(view, "translationY", 0, measuredHeight);


        animSet.playTogether(animFadeA, animFadeX, animFadeY, animTransX, animTransY);
        animSet.setDuration(duration).start();
        animSet.start();
    }

    /**
     * Returns the full display width in pixels from the resources' DisplayMetrics. It is static,
     * so it needs no instance.
     */
    public static int getPhoneWidth() {
        Resources resources = UIUtils.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getPhoneHeight() {
        Resources resources = UIUtils.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 放大并移动到指定位置
     *
     * @param view
     * @param duration
     */
    public void largenAnimTranandScale(View view, long duration) {
        final AnimatorSet animSet = new AnimatorSet();
        animSet.cancel();
        view.clearAnimation();
        final ObjectAnimator animFadeA = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        final ObjectAnimator animFadeX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0F);
        final ObjectAnimator animFadeY = ObjectAnimator.ofFloat(view, "scaleY", 0.2F, 1.0F);
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        int xOffset = UIUtils.dip2px(38);//减去38才是位于中心19+19
        int yOffset = UIUtils.dip2px(98);
        // Uses the same offset formula as diminishAnimTranandScale but runs in reverse, so the
        // view grows back from where the shrink left it to its layout position.
        final ObjectAnimator animTransX = ObjectAnimator.ofFloat(view, "translationX", measuredWidth / 2 - xOffset, 0);
        final ObjectAnimator animTransY = ObjectAnimator.ofFloat(view, "translationY", measuredHeight / 2 - yOffset, 0);
        animSet.playTogether(animFadeA, animFadeX, animFadeY, animTransX, animTransY);
        animSet.setDuration(duration).start();
        animSet.start();
    }

    private void serachAlpha0To1(View viewTo) {
    }

    private void serachAlpha1To0(View viewFrom) {
    }

    public void serachToBig(View viewTo, View viewFrom, int type) {
    }

    public void serachToSmall(View viewFrom, View viewTo) {
    }
}
