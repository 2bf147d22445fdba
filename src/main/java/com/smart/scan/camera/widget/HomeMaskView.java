/*
 * Configures a tall frame for a household register and adds a dashed horizontal line across its
 * middle. initMask sets the frame through the IMaskView setters and builds the dash paint and a
 * reusable path. drawMask then lets the parent draw, reads the current mask rectangle and strokes
 * the path over it. Only the constructor creates paint and path, by running initMask before any
 * draw.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.util4.ScreenUtils;

/**
 * description:扫描户口本遮罩框
 */
public class HomeMaskView extends IMaskView {
    public static final String HOME_HINT = "请将户口本放入线框内";

    public Paint paint;
    public Path path;
    public RectF maskRect;

    public HomeMaskView(Context context) {
        this(context, null);
    }

    public HomeMaskView(Context context, AttributeSet attrs) {
        // The attrs argument is passed on, so XML attributes apply when inflated from layout.
        this(context, attrs, 0);
    }

    public HomeMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMask();
    }

    public final void initMask() {
        //宽高 - 宽高比
        int maskWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(27f) * 2;
        // For example, width 918 gives 918*451/307 = 414018/307, truncated to 1348.
        int maskHeight = maskWidth * 451 / 307;
        setMaskSize(maskWidth, maskHeight);
        //radius
        setMaskRadius(ScreenUtils.dpToPx(12f));
        // 边框特性
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(ScreenUtils.dpToPx(2f));
        // alpha
        setMaskAlpha(128);
        //虚线部分
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1f));
        paint.setColor(Color.parseColor("#23242c"));
        // Dashes alternate 4dp drawn and 2dp gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(2)}, 0));
        path = new Path();
    }

    public final void drawPath(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawMask(Canvas canvas) {
        // The parent draws first so that the dashed line lands on top of the frame.
        super.drawMask(canvas);
        maskRect = getMaskRect();
        //中间虚线
        path.reset();
        path.moveTo(maskRect.left, (maskRect.bottom + maskRect.top) / 2);
        path.lineTo(maskRect.right, (maskRect.bottom + maskRect.top) / 2);
        drawPath(canvas);
    }
}
