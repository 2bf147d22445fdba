/*
 * Draws a track across the whole view and a slider one page wide on top of it. The pager's scroll
 * callback feeds moveIndicator, which stores a fractional position in offset and redraws; onDraw
 * reads pageCount and offset on each draw.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the guide pager: a rounded track with a slider that follows the pager's
 * scroll (moveIndicator), one slider width per page.
 */
public class SlidingIndicator extends View {

    public int pageCount = 3;
    public float offset = 0f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlidingIndicator(Context context) {
        this(context, null);
    }

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33000000);
        sliderPaint.setColor(Color.parseColor("#FF2F6BFF"));
    }

    public void setPageCount(int pageCount) {
        // Clamped to at least 1, so working out the slider width in onDraw does not divide by
        // zero.
        this.pageCount = Math.max(1, pageCount);
        invalidate();
    }

    /**
     * Puts the slider at page position plus the fraction scrolled towards the next page.
     */
    public void moveIndicator(int position, float positionOffset) {
        offset = position + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius gives both the track and the slider fully
        // rounded ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float sliderWidth = getWidth() / (float) pageCount;
        // Clamping to the last page keeps the slider from running past the right edge. On a 300 px
        // view with 3 pages the slider is 100 px wide, and position 1 with offset 0.5 puts its
        // left edge at 150.
        float left = Math.min(offset, pageCount - 1) * sliderWidth;
        rect.set(left, 0, left + sliderWidth, getHeight());
        canvas.drawRoundRect(rect, radius, radius, sliderPaint);
    }
}
