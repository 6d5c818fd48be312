/*
 * Notice dialog whose views are filled in by callers through the getters. show(type) sets the
 * window animation and height before the base show; "teamNotice" gets full height and an animated
 * dismiss, and every other type uses the default animation, wrap-content height and an immediate
 * dismiss. The teamNotice dismiss shrinks, moves and fades the content toward the screen rect
 * given to setNoticeDismissToRect, then closes the window when the animation ends. That animation
 * is built on the first such dismiss and reused afterwards, so the rect must be set before that
 * first dismiss.
 */
package com.netease.nim.uikit.x7.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.myview.dialog.BaseBottomDialog;

//通知提示框
public class X7NoticeDialog extends BaseBottomDialog {
    private View mRoot;
    private TextView content_tv;
    private TextView clickGoTo_tv;
    private TextView close_tv;
    private TextView title_tv;
    private ScrollView scrollView;
    private ConstraintLayout constraintLayout;
    /**
     * Type from the most recent show call; dismiss uses it to choose between the animated and the
     * immediate path.
     */
    private String mType = "";
    /**
     * Target area in screen coordinates. If it is null, the content scales to zero in place with
     * no translation.
     */
    private Rect mNoticeDismissToRectInScreen = null;
    private AnimationSet mAnimation;
    /**
     * True from animation start to end, so repeated dismiss calls do not restart the animation.
     */
    private boolean dismissAnimIsRunning = false;


    public X7NoticeDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public X7NoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.x7_dialog_notice_cl);
        initWindow();
        mRoot = findViewById(R.id.root);
        content_tv = findViewById(R.id.dialog_x7Notice_teamAnnouncement_content_tv);
        clickGoTo_tv = findViewById(R.id.dialog_x7Notice_clickGoTo_tv);
        title_tv = findViewById(R.id.dialog_x7Notice_title_tv);
        close_tv = findViewById(R.id.dialog_x7Notice_close_tv);
        scrollView = findViewById(R.id.dialog_x7Notice_scrollView);
        constraintLayout = findViewById(R.id.dialog_x7Notice_rootView_cl);
    }

    public TextView getContent_tv() {
        return content_tv;
    }

    public TextView getClickGoTo_tv() {
        return clickGoTo_tv;
    }

    public TextView getClose_tv() {
        return close_tv;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }

    public TextView getTitle_tv(){
        return this.title_tv;
    }

    public void show(String type) {
        this.mType = type;
        final Window window = getWindow();
        if (window != null) {
            if ("teamNotice".equals(type)) {
                window.setWindowAnimations(R.style.DialogTeamAnnouncement);
                window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                window.setWindowAnimations(R.style.Base_payDiaAnim);
                window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        super.show();
    }

    /**
     * Clears mType so a dialog reused after a teamNotice show goes back to the immediate dismiss.
     */
    @Override
    public void show() {
        this.mType = "";
        final Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Base_payDiaAnim);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if ("teamNotice".equals(mType)) {
            if (mAnimation == null) {
                initDismissAnim(constraintLayout);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        dismissAnimIsRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Calls the base dismiss directly, because calling this class's dismiss
                        // would start the animation again instead of closing.
                        X7NoticeDialog.super.dismiss();
                        dismissAnimIsRunning = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            if(!dismissAnimIsRunning){
                constraintLayout.startAnimation(mAnimation);
            }
        } else
            super.dismiss();
    }

    /**
     * Needs animView to be laid out and on screen, because the ratios divide by its size. Example:
     * a 200x100 rect and a 1000x500 view give ratios of 0.2, so the view scales to 0.16. The pivot
     * is the top-right corner, and the translation lines up the view's right and top edges with
     * the rect's right and top.
     */
    private void initDismissAnim(View animView) {
        AnimationSet animationSet = new AnimationSet(true);
        float toX = 0f;
        float toY = 0f;
        float ratioW = 0f;
        float ratioH = 0f;
        Rect rect = this.mNoticeDismissToRectInScreen;
        if (rect != null) {
            ratioW = rect.width() * 1.0f / animView.getWidth();
            ratioH = rect.height() * 1.0f / animView.getHeight();

            int[] location = new int[2];
            animView.getLocationOnScreen(location);
            toY = rect.top - location[1];
            toX = rect.right - animView.getWidth() - location[0];
        }
        //缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f * ratioW, 1f, 0.8f * ratioH,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        //平移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, toY);
        // 透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        scaleAnimation.setDuration(400);
        translateAnimation.setDuration(400);
        // The fade lasts 380 ms, so the view is fully transparent just before the 400 ms scale and
        // move finish and the window closes.
        alphaAnimation.setDuration(380);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // The set shares its interpolator, so this one replaces the DecelerateInterpolator given
        // to the scale.
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimation = animationSet;
    }

    public void setNoticeDismissToRect(Rect rect) {
        this.mNoticeDismissToRectInScreen = rect;
    }

    public String getType() {
        return mType;
    }
}
