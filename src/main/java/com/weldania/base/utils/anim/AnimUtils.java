/*
 * Plays the big2smoll view animation loaded from resources on a view, with an optional end
 * callback. getInstance loads that Animation once from the app context and sets fillAfter, so the
 * view keeps the final frame. If either the instance or the animation is null, getInstance
 * rebuilds both. The one static Animation is shared by every call, so getInstance must run before
 * either dismiss method.
 */
package com.weldania.base.utils.anim;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.weldania.base.R;
import com.weldania.base.app.X7BaseModuleApp;

public class AnimUtils {
    private static AnimUtils mAnimUtils;
    private static Animation big2smollAnimation;
    private boolean isStartBig = false;
    private boolean isZhankai = true;
    private boolean isStartSmoll = false;
    private boolean ThisStart;
    private final long searchTime = 300;
    private AnimatorSet serachToBigAniSet;
    private AnimationSet set;
    private AnimatorSet serachToSmallAniSet;

    public AnimUtils() {
    }

    public static AnimUtils getInstance() {
        if (null == mAnimUtils || big2smollAnimation == null) {
            synchronized (AnimUtils.class) {
                if (null == mAnimUtils || big2smollAnimation == null) {
                    mAnimUtils = new AnimUtils();
                    big2smollAnimation = AnimationUtils.loadAnimation(X7BaseModuleApp.getContext(), R.anim.big2smoll);
                    big2smollAnimation.setFillAfter(true);
                }
            }
        }
        return mAnimUtils;
    }

    public void animDismiss(View view, final AnimListener lister) {
        if (view == null || lister == null) {
            return;
        }
        // Each call replaces the listener on the shared animation. Only the most recent lister is
        // notified.
        big2smollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != lister) {
                    lister.AnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.clearAnimation();
        // The same Animation object is started on whichever view calls last, so its timing
        // restarts for that view.
        view.startAnimation(big2smollAnimation);
    }

    public void animDismiss1(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        // Leaves the shared listener untouched, so a lister set by an earlier animDismiss still
        // fires when this run ends.
        view.startAnimation(big2smollAnimation);
    }
}
