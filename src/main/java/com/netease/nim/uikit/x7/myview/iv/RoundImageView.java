/*
 * Draws the image clipped to a circle whose diameter is the view's smaller side, placed at the
 * top-left corner. onSizeChanged builds an inverse-filled circle path. onDraw paints the image
 * into an offscreen layer, then draws that path with a CLEAR paint, which erases every pixel
 * outside the circle before the layer is composited back. setBjColor adds a solid fill drawn under
 * that layer.
 */
package com.netease.nim.uikit.x7.myview.iv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.LogUtil;

public class RoundImageView extends ImageView {

    private Paint mMaskPaint;
    private Path mMaskPath;
    private boolean hasFillColor;
    private Paint fillPaint;
    private RectF mRoundRect;

    public RoundImageView(Context context) {
        super(context);
        hasFillColor = false;
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasFillColor = false;
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hasFillColor = false;
        init();
    }

    private void init() {
        try {
            if (mMaskPaint == null) {
                mMaskPaint = new Paint();

                mMaskPaint.setAntiAlias(true);

                setLayerType(LAYER_TYPE_SOFTWARE, null);
                mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                fillPaint.setColor(Color.parseColor("#ffffff"));
                fillPaint.setStyle(Paint.Style.FILL);
            }
        } catch (Exception e) {
            // A failure is only logged, so the paints may still be null after construction.
            LogUtil.e("hao", "RoundImageView的initView出错：" + e);
        }
    }

    public void setType(int modlType) {
    }

    public void setCornerRadius(int radius) {
    }

    private void generateMaskPath(int w, int h) {
        if (mMaskPath == null) {
            mMaskPath = new Path();
            // Inverse winding makes filling the path cover everything outside the circle, which is
            // the area the mask erases.
            mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        }
        // drop the circle of the previous size
        mMaskPath.reset();
        int mMinSize = Math.min(w, h);
        // Example: w = 120 and h = 80 give a circle centred at (40, 40) with radius 40, so the
        // round image sits in the left-hand 80-pixel square.
        mMaskPath.addCircle(mMinSize / 2, mMinSize / 2, mMinSize / 2, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int minSize = Math.min(w, h);
        super.onSizeChanged(minSize, minSize, oldw, oldh);
        mRoundRect = new RectF(0, 0, minSize, minSize);
        // The mask depends only on size, so it is rebuilt only when the size changes.
        if (w != oldw || h != oldh) {
            generateMaskPath(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before the layer is saved, so the mask does not clear it; the fill covers the
        // whole square that holds the circle, corners included.
        if (hasFillColor) {
            canvas.drawRect(mRoundRect, fillPaint);
        }

        // The offscreen layer keeps the CLEAR mask from erasing whatever the parent drew behind
        // this view.
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (mMaskPath != null) {
            canvas.drawPath(mMaskPath, mMaskPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Has no effect if init failed to create the fill paint.
     */
    public void setBjColor(int color) {
        if (fillPaint != null) {
            fillPaint.setColor(color);
            hasFillColor = true;
        }
    }
}
