/*
 * Vertical index strip of 27 entries, A–Z plus "#", drawn in equal-height slots. A touch maps the
 * finger's y position to a slot, highlights it and reports its letter to the listener once per
 * change. Releasing or cancelling clears the highlight without a callback.
 */
package com.netease.nim.uikit.x7.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧A-Z字母索引条，按住或滑动时回调当前字母
 */
public class SideBar extends View {

    /**
     * This order sets both the drawing order and the index computed from the touch position.
     */
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means nothing is highlighted. Any value outside 0..26 matches no slot in onDraw.
     */
    private int choose = -1;//当前选中的字母
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: with a height of 550, each slot is 20 px, the text size is 14, and 10
        // px stay blank at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.7f);
            paint.setColor(i == choose ? Color.parseColor("#12cdb0") : Color.parseColor("#666666"));
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // The baseline sits at the bottom edge of slot i, so letter i is drawn inside the
            // range from i*singleHeight to (i+1)*singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 点击的y坐标占总高度的比例 * 字母个数 = 点中的字母
        int letterIndex = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
        } else if (letterIndex != choose && letterIndex >= 0 && letterIndex < letters.length) {
            choose = letterIndex;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[letterIndex]);
            }
            invalidate();
        }
        // Returning true consumes every event, ACTION_DOWN included, so the strip receives the
        // rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
