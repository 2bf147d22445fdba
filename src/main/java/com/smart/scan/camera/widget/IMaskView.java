/*
 * Dims the whole view with translucent black, leaves a clear rounded window in the middle and
 * optionally outlines it. Each setter stores one value and invalidates. onDraw rebuilds the path
 * from the current view size every time, so changes and resizes show on the next frame.
 * getMaskRect and drawMask are public, so other code can reuse the window position and the base
 * drawing.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * description:扫描遮罩基类，半透明遮罩中间挖出一个圆角框（居中），子类设置尺寸/圆角/边框并在 drawMask 里追加绘制
 */
public class IMaskView extends View {

    /**
     * Window size in pixels. Both start at 0, so no window is cut until setMaskSize is called.
     */
    protected int maskWidth;
    protected int maskHeight;
    private float maskRadius;
    private int maskLineColor = Color.WHITE;
    private float maskLineWidth;
    /**
     * Alpha of the black dim, from 0 (no dim) to 255 (opaque black).
     */
    private int maskAlpha = 128;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF maskRect = new RectF();

    public IMaskView(Context context) {
        this(context, null);
    }

    public IMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mask paint fills and the line paint only strokes, so the border is drawn as an
        // outline.
        maskPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setMaskSize(int width, int height) {
        maskWidth = width;
        maskHeight = height;
        invalidate();
    }

    public void setMaskRadius(float radius) {
        maskRadius = radius;
        invalidate();
    }

    public void setMaskLineColor(int color) {
        maskLineColor = color;
        invalidate();
    }

    public void setMaskLineWidth(float width) {
        maskLineWidth = width;
        invalidate();
    }

    public void setMaskAlpha(int alpha) {
        maskAlpha = alpha;
        invalidate();
    }

    /**
     * 遮罩框在本控件中的位置：水平、垂直居中
     */
    public RectF getMaskRect() {
        // A 1080-pixel-wide view with a 600-pixel window puts left at (1080 - 600) / 2 = 240 and
        // right at 840. A window wider than the view gets a negative left.
        float left = (getWidth() - maskWidth) / 2f;
        float top = (getHeight() - maskHeight) / 2f;
        // The same RectF instance is returned every time, so a caller that keeps it sees it change
        // on the next call.
        maskRect.set(left, top, left + maskWidth, top + maskHeight);
        return maskRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
    }

    public void drawMask(Canvas canvas) {
        RectF rect = getMaskRect();
        // The path is a reused field, so it is reset first; otherwise rectangles from earlier
        // frames would pile up.
        maskPath.reset();
        // With EVEN_ODD, the area covered by both the full rectangle and the rounded one counts as
        // outside, which leaves the window unfilled.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRoundRect(rect, maskRadius, maskRadius, Path.Direction.CW);
        maskPaint.setColor(Color.argb(maskAlpha, 0, 0, 0));
        canvas.drawPath(maskPath, maskPaint);
        // A width of 0, the default, skips the border entirely.
        if (maskLineWidth > 0) {
            linePaint.setColor(maskLineColor);
            linePaint.setStrokeWidth(maskLineWidth);
            // The stroke is centred on the window edge, so half its width falls inside the window.
            canvas.drawRoundRect(rect, maskRadius, maskRadius, linePaint);
        }
    }
}
