/*
 * TextView that paints a rounded rectangle under its text, either outlined or filled depending on
 * a style index. The constructor reads the colour and style from the TextViewBorder styleable
 * attributes. onDraw prepares the paint and rebuilds the rectangle after a layout change. It
 * paints the border, then lets TextView draw the text on top. The setters change colour, corner
 * radius or style and invalidate so the next draw uses them.
 */
package com.netease.nim.uikit.x7.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**给textView带border边框
 */
public class X7TextViewBorder extends TextView {

    private RectF borderRect;
    /**
     * Stroke width in pixels; the rectangle is inset by the same amount on each side, so on a 100
     * by 40 view it spans 2,2 to 98,38.
     */
    private static final int STROKE_WIDTH = 2;//边框宽度
    private Paint borderPaint;
    //边框颜色
    private int borderCol;
    //边框角度，和是否是填充式的边线
    private int radio = 5;
    private int styleIndex = 0;
    /**
     * Set from onLayout's changed flag; while true, onDraw recreates the rectangle from the
     * current measured size.
     */
    boolean mChanged = true;

    public X7TextViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewBorder, 0, 0);
        try {
            // Defaults are an opaque red border when borderColor is absent and style 0, an
            // outline, when borderStyle is absent.
            borderCol = arr.getColor(R.styleable.TextViewBorder_borderColor, 0xFFFF0000);
            styleIndex = arr.getInteger(R.styleable.TextViewBorder_borderStyle, 0);
        } finally {
            arr.recycle();
        }
    }

    public X7TextViewBorder(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored, so this form behaves exactly like the two-argument constructor.
        this(context, attrs);
    }

    public X7TextViewBorder(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mChanged = changed;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        initPaint();
        // Empty text draws nothing at all, not even the text layer, because super.onDraw is
        // skipped too.
        if (getText().toString().length() == 0) {
            return;
        }
        //边框颜色
        borderPaint.setColor(borderCol);
        if (this.borderRect == null || mChanged) {
            int height = this.getMeasuredHeight();
            int width = this.getMeasuredWidth();
            borderRect = new RectF(STROKE_WIDTH, STROKE_WIDTH, width - STROKE_WIDTH, height - STROKE_WIDTH);
        }
        canvas.drawRoundRect(this.borderRect, radio, radio, borderPaint);
        super.onDraw(canvas);
    }

    public int getBorderColor() {
        return borderCol;
    }

    public void setBorderColor(int col) {
        borderCol = col;
        invalidate();
    }

    public void setRadio(int radio) {
        this.radio = radio;
        invalidate();
    }

    public void setStyle(int style) {
        this.styleIndex = style;
        invalidate();
    }

    public void setStyleAndColor(int style, int col) {
        this.styleIndex = style;
        this.borderCol = col;
        requestLayout();
        invalidate();
    }

    private void initPaint() {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStrokeWidth(STROKE_WIDTH);
            borderPaint.setAntiAlias(true);
        }
        if (styleIndex == 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
        } else {
            borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }
}
