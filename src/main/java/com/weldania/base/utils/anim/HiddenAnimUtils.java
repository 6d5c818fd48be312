/*
 * Expands and collapses one stored view by animating its layout height over 200 ms.
 * setHiddenAnimUtils must run first: it stores the view and the target height in pixels. Expanding
 * makes the view visible and grows it from 0 to that height. Collapsing shrinks it from its
 * current height to 0 and then sets GONE. The isComplete flag is cleared when either starts and
 * set again in the end listener, so a request made while one runs is ignored. Because the state
 * lives in the shared instance, only one view is handled at a time.
 */
package com.weldania.base.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.weldania.base.utils.X7LogUtils;

public class HiddenAnimUtils {
    private static HiddenAnimUtils mHiddenAnimUtils;

    private RotateAnimation animation;

    private View hideView;

    private int mHeight;

    private boolean isComplete = true;//动画是否执行完成

    public HiddenAnimUtils() {

    }

    public static HiddenAnimUtils getInstance() {
        if (null == mHiddenAnimUtils) {
            synchronized (HiddenAnimUtils.class) {
                if (null == mHiddenAnimUtils) {
                    mHiddenAnimUtils = new HiddenAnimUtils();
                }
            }
        }
        return mHiddenAnimUtils;
    }

    public void setHiddenAnimUtils(Context context, View hideView, int height) {
        this.hideView = hideView;//初始化需要动画的界面
        // Rounds dp to the nearest pixel. For example, density 1.5 and height 45 give 67.5 + 0.5 =
        // 68.0, which becomes 68.
        mHeight = (int) (context.getResources().getDisplayMetrics().density * height + 0.5);
    }


    public void searchViewToBig() {
        try {
            // Both INVISIBLE and GONE count as hidden, so either state can be expanded.
            if (isComplete && hideView.getVisibility() != View.VISIBLE) {
                isComplete = false;
                openAnim(hideView);
            }
        } catch (Exception e) {
            // Catches failures such as a null hideView when setup was skipped, and logs them
            // instead of throwing.
            X7LogUtils.e("变大的动画出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    public void searchViewToSmall() {
        try {
            if (isComplete && hideView.getVisibility() == View.VISIBLE) {
                isComplete = false;
                closeAnimate(hideView);
            }
        } catch (Exception e) {
            X7LogUtils.e("变小的动画出错：" + X7LogUtils.getErrorTrace(e));
        }
    }


    /**
     * 下拉展开动画
     */
    private void openAnim(View view) {
        toBigAnim(view);
    }

    private void toBigAnim(View view) {
        // Made visible first so that growth from height 0 can be seen. This also stops a second
        // expand call from passing the visibility check.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, mHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isComplete = true;
            }
        });
        animator.setDuration(200);
        animator.start();
    }


    /**
     * 上拉收回动画
     */
    private void closeAnimate(View view) {
        toSmallAnim(view);
    }

    private void toSmallAnim(final View view) {
        // Starts from the laid-out height rather than mHeight, so it collapses from whatever size
        // the view has now.
        ValueAnimator animator = createDropAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the view from layout, which lets the next searchViewToBig pass its
                // visibility check.
                view.setVisibility(View.GONE);
                isComplete = true;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 高度变化动画
     */
    private ValueAnimator createDropAnimator(View v, int start, int end) {
        // Writes each animated integer into LayoutParams.height and reapplies the params so the
        // view relayouts every frame. The view must already have LayoutParams.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
