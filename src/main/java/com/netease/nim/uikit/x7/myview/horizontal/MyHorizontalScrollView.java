/*
 * Turns a horizontal scroll view into a swipe-to-reveal row. A leftward drag past a threshold
 * scrolls the content by rightLayoutWidth so a right-hand panel stays visible, and a shorter drag,
 * or a rightward drag while open, snaps it back to x = 0. onTouchEvent records the raw X on down,
 * tracks the distance on move and settles the state on up or cancel. On a reveal it flags the
 * bound bean and adds it to the set handed in through setHoder, so setHoder must run before the
 * first reveal swipe. Widths and the threshold come from XML attributes, setters or defaults.
 */
package com.netease.nim.uikit.x7.myview.horizontal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.adapter.X7MyJoinTeamAdapter;
import com.netease.nim.uikit.x7.bean.MyTeamBean;
import com.weldania.base.utils.UIUtils;

import java.util.Set;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public static final String TAG = MyHorizontalScrollView.class.getSimpleName();

    X7MyJoinTeamAdapter.X7MyJoinTeamHolder holder;
    MyTeamBean myTeamBean;
    Set<MyTeamBean> rightSlideSet;
    private boolean isLeft = true;
    private int downX;
    private int moveX;
    /**
     * Distance the content is scrolled when the right panel is revealed; defaults to 188 dp
     * converted to pixels by dp2px.
     */
    private int rightLayoutWidth = dp2px(getContext(), 188);
    /**
     * Minimum leftward drag, in pixels, that counts as a reveal; the 20 dp cut-off in onTouchEvent
     * is checked first, so with the 10 dp default any drag that passes the cut-off also passes
     * range.
     */
    private int range = UIUtils.dip2px(10);
    private int STATE_NO_SHOW = -1;
    private int STATE_ALL_SHOW = 1;
    /**
     * Either STATE_NO_SHOW (content at x = 0) or STATE_ALL_SHOW (scrolled by rightLayoutWidth);
     * close and the up handling change state and scroll position together.
     */
    private int state = STATE_NO_SHOW;
    private int dx;
    private int leftLayoutWidth;

    public void setLeftLayoutWidth(int width) {
        this.leftLayoutWidth = width;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Reads only attributes present in the XML; fields not set there keep their initialiser
     * values, and the code-only constructor passes null so nothing is read.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRecyclerViewItem);
            int num = typedArray.getIndexCount();
            for (int i = 0; i < num; i++) {
                int index = typedArray.getIndex(i);
                // Values are read as plain integers and used as pixels.
                if (index == R.styleable.MyRecyclerViewItem_leftLayoutWidth) {
                    leftLayoutWidth = typedArray.getInteger(index, leftLayoutWidth);
                }
                if (index == R.styleable.MyRecyclerViewItem_rightLayoutWidth) {
                    rightLayoutWidth = typedArray.getInteger(index, dp2px(getContext(), 188));
                }
                if (index == R.styleable.MyRecyclerViewItem_range) {
                    range = typedArray.getInteger(index, dp2px(getContext(), 10));
                }
            }
            // The TypedArray is recycled once every attribute has been read.
            typedArray.recycle();
        }
    }

    //恢复正常状态
    public void close() {
        // Returns the row to its closed position at once, without animation.
        state = STATE_NO_SHOW;
        scrollTo(0, 0);
    }

    /**
     * 获取手机屏幕尺寸密度信息
     */
    public static DisplayMetrics getScreenSize(Context context) {
        // Fills the metrics of the window manager's default display, so the result describes the
        // whole screen rather than this view.
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        return dm;
    }

    public void reSetState() {
        close();
    }

    public void setRightLayoutWidth(int rightLayoutWidth) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw X is screen-relative, so the distance stays correct while the content scrolls
            // under the finger; returning true keeps move and up events coming to this view.
            downX = (int) ev.getRawX();
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = (int) ev.getRawX();
            // A zero downX means no down was recorded for this gesture, so the first move becomes
            // the starting point.
            if (downX == 0) {
                downX = moveX;
            }
            dx = downX - moveX;
            // Drags of 20 dp or less are not handed to the scroll view, so small jitters do not
            // move the row.
            if (Math.abs(dx) <= UIUtils.dip2px(20))
                return false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Nothing was recorded for this gesture: treat it as a tap and leave the row closed.
            if (moveX == 0 || dx == 0 || downX == 0) {
                state = STATE_NO_SHOW;
                scrollTo(0, 0);
                return false;
            }
            if (Math.abs(dx) <= UIUtils.dip2px(20)) {
                state = STATE_NO_SHOW;
                scrollTo(0, 0);
                return false;
            }

            // Positive dx means the finger moved left. Example: down at 500 and last move at 380
            // give dx = 120, which reveals the panel if it exceeds both 20 dp and range.
            if (dx > 0) {
                //从右往左滑动
                if (dx >= range) {//向左滑动距离达到range，便悬停按钮在屏幕中
                    if (state == STATE_NO_SHOW
                            || state == STATE_ALL_SHOW
                    ) {
                        //显示右侧按钮
                        state = STATE_ALL_SHOW;
                        if (myTeamBean != null) {
                            myTeamBean.scrollRightTag = true;
                        }
                        rightSlideSet.add(myTeamBean);
                        // Pins the content so the whole right panel is on screen.
                        scrollTo(rightLayoutWidth, 0);
                    }
                }
                if (dx < range) {//向左滑动距离不足range，恢复原位
                    if (state == STATE_NO_SHOW
                            || state == STATE_ALL_SHOW
                    ) {
                        state = STATE_NO_SHOW;
                        scrollTo(0, 0);
                    }
                }
            } else {
                //从左往右滑动
                if (state == STATE_ALL_SHOW) {
                    state = STATE_NO_SHOW;
                    scrollTo(0, 0);
                }
            }
            // Clears the gesture so the downX == 0 check works for the next one.
            downX = 0;
            moveX = 0;
            dx = 0;
            // Makes sure a closed row ends at x = 0 even if the drag scrolled it.
            if (state == STATE_NO_SHOW) {
                scrollTo(0, 0);
            }
            return true;
        }
        if (state == STATE_NO_SHOW && (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)) {
            scrollTo(0, 0);
        }

        return super.onTouchEvent(ev);
    }

    public static int dp2px(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates: 188 dp at
        // density 2.75 gives 517 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Null arguments keep the previous holder and bean, whereas setHoder always overwrites the
     * holder and sets rightSlideSet, and leaves the bean alone.
     */
    public void setHoderAndBean(X7MyJoinTeamAdapter.X7MyJoinTeamHolder holder, MyTeamBean bean) {
        if (holder != null) {
            this.holder = holder;
        }
        if (bean != null) {
            this.myTeamBean = bean;
        }
    }

    public void setHoder(X7MyJoinTeamAdapter.X7MyJoinTeamHolder holder, Set<MyTeamBean> beanSet) {
        this.holder = holder;
        this.rightSlideSet = beanSet;
    }
}
