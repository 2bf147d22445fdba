/*
 * Draws its children through an off-screen layer and then erases the area outside each corner's
 * quarter circle, so the children appear with rounded corners. Radii come from XML only: a shared
 * radius is the default for all four corners, and each per-corner attribute overrides it. A corner
 * whose radius is 0 or less is left square. Each corner method builds a closed path that runs from
 * the corner point along both edges and back along the arc, so only the area between the corner
 * and the arc is painted.
 */
package com.zendevan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zendevan.R;

/**
 * 圆角FrameLayout，支持分别设置四个角的圆角半径
 */
public class UCRoundFrameLayout extends FrameLayout {
    /**
     * Erases the layer where it paints; shared by all four corner paths.
     */
    private Paint cornerPaint;
    /**
     * Paint used when compositing the saved layer back onto the canvas.
     */
    private Paint layerPaint;
    // 四个角的圆角半径
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public UCRoundFrameLayout(Context context) {
        this(context, null);
    }

    public UCRoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attrs, as with the one-argument constructor, all radii stay 0 and nothing is erased.
     */
    public UCRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取XML属性
        if (attrs != null) {
            // Radii are read as dimensions, so they are already in pixels.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UCRoundFrameLayout);
            // 先读取公共圆角，作为各个角的默认值
            float defRadius = typedArray.getDimension(R.styleable.UCRoundFrameLayout_radius, 0);
            // 分别读取每个角的圆角，无设置时用公共圆角的值（默认0）
            topLeftRadius = typedArray.getDimension(R.styleable.UCRoundFrameLayout_topLeftRadius, defRadius);
            topRightRadius = typedArray.getDimension(R.styleable.UCRoundFrameLayout_topRightRadius, defRadius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.UCRoundFrameLayout_bottomLeftRadius, defRadius);
            bottomRightRadius = typedArray.getDimension(R.styleable.UCRoundFrameLayout_bottomRightRadius, defRadius);
            typedArray.recycle();
        }
        // 初始化填充画笔：白色，抗锯齿
        cornerPaint = new Paint();
        // DST_OUT scales the destination by one minus the source alpha, so only this opaque alpha
        // matters: painted pixels become fully transparent, whatever the RGB value.
        cornerPaint.setColor(0xFFFFFFFF);  // 纯白
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // 关键：PorterDuff.Mode.DST_OUT，用白色填充四角，就能挖出圆角区域
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        // With no transfer mode, restoring the layer blends it normally over what lies beneath.
        layerPaint.setXfermode(null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer is needed so that DST_OUT erases only the children drawn into it. The view's
        // background is drawn before dispatchDraw, outside this layer, so it keeps square corners.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Corners must be erased before this restore, while the children are still in the layer.
        canvas.restore();
    }


    /**
     * Path runs up from (0, h-r) to the corner (0, h), along to (r, h), then along the arc from 90
     * to 180 degrees back to (0, h-r).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0){
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            float v = bottomLeftRadius * 2;
            RectF oval = new RectF(0,height - v,v,height);
            path.arcTo(oval,90,90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右下角（同样使用纯白+DST_OUT填充）
     */
    private void drawBottomRightCorner(Canvas canvas) {
        // Path goes from (w-r, h) to the corner (w, h) and up to (w, h-r), then along the arc from
        // 0 to 90 degrees back to (w-r, h).
        if (bottomRightRadius > 0) {
            int vh = getHeight();
            int vw = getWidth();
            Path path = new Path();
            path.moveTo(vw - bottomRightRadius, vh);
            path.lineTo(vw, vh);
            path.lineTo(vw, vh - bottomRightRadius);
            float v = bottomRightRadius * 2;
            RectF oval = new RectF(vw - v, vh - v, vw, vh);
            path.arcTo(oval, 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        // Example with radius 20: the arc on the 40x40 oval goes from (20, 0) counter-clockwise to
        // (0, 20), so the erased area is the 20x20 corner square minus its quarter circle.
        if (topLeftRadius > 0) {
            Path path = new Path();
            // 从点(0, topLeftRadius)开始画，饼形：直线→圆弧→回到起点
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0); // 先到视图左上角角点

            path.lineTo(topLeftRadius, 0);
            float v = topLeftRadius * 2;
            RectF oval = new RectF(0, 0, v, v);
            path.arcTo(oval,-90,-90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右上角
     */
    private void drawTopRightCorner(Canvas canvas) {
        // The arc starts at 0 degrees, the point (w, r), and sweeps back to -90 degrees, the point
        // (w-r, 0), where the path began.
        if (topRightRadius > 0) {
            int vw = getWidth();
            Path path = new Path();
            // 从点(vw - topRightRadius, 0)开始画，饼形：直线→圆弧→回到起点
            path.moveTo(vw - topRightRadius, 0);
            path.lineTo(vw, 0); // 先到视图右上角角点
            path.lineTo(vw, topRightRadius);
            float v = topRightRadius * 2;
            RectF oval = new RectF(vw - v, 0, vw, v);
            // 逆时针画圆弧，补全饼形
            path.arcTo(oval, 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

}
