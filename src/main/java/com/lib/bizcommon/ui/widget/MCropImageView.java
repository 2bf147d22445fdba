/*
 * Keeps four crop corners in bitmap pixels, so they stay valid whatever the view size. Drawing and
 * hit tests map them into view space through the image matrix plus padding. Touch moves go the
 * other way, through the inverse of that matrix. crop() reads the corners in their fixed order and
 * builds a perspective matrix from them, so corner 0 must stay left-top and the order must run
 * clockwise. An image must be set with setImageToCrop before the frame draws, reacts to touch or
 * crops; until then crop answers null.
 */
package com.lib.bizcommon.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap with a four-corner crop frame the user drags; crop() cuts the framed quadrilateral
 * out and straightens it (perspective) into a rectangle. Auto scan places the frame on the whole
 * image (no edge detection here), as cropFullImage() does.
 */
public class MCropImageView extends AppCompatImageView {
    /**
     * Grab distance around a corner, turned into pixels in nearest(); at density 3 a touch within
     * 72 px picks the corner.
     */
    private static final float TOUCH_RADIUS_DP = 24f;

    private Bitmap source;
    private boolean autoScanEnable = true;
    /** Corners in bitmap coordinates: left-top, right-top, right-bottom, left-bottom. */
    private final PointF[] points = {new PointF(), new PointF(), new PointF(), new PointF()};
    /**
     * Index of the corner being dragged, or -1; set on ACTION_DOWN and cleared by any action other
     * than a move.
     */
    private int dragging = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap-to-view mapping, rebuilt on each draw and touch because the image matrix changes with
     * the view size.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Turns touch coordinates back into bitmap pixels for the move step.
     */
    private final Matrix inverse = new Matrix();

    public MCropImageView(Context context) {
        this(context, null);
    }

    public MCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFF3E7BFA);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(0xFF3E7BFA);
    }

    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    public void setImageToCrop(Bitmap bitmap) {
        source = bitmap;
        setImageBitmap(bitmap);
        if (bitmap != null && autoScanEnable) {
            cropFullImage();
        } else if (bitmap != null) {
            // without auto scan the frame starts inset by a tenth of each side
            float dx = bitmap.getWidth() / 10f, dy = bitmap.getHeight() / 10f;
            // A 1000 by 800 bitmap gives a frame from (100, 80) to (900, 720).
            setPoints(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
        }
    }

    /** Puts the frame on the whole image. */
    public void cropFullImage() {
        if (source == null) return;
        setPoints(0, 0, source.getWidth(), source.getHeight());
    }

    private void setPoints(float l, float t, float r, float b) {
        points[0].set(l, t);
        points[1].set(r, t);
        points[2].set(r, b);
        points[3].set(l, b);
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        return crop();
    }

    /** The framed area straightened into a rectangle, or null without an image. */
    public Bitmap crop() {
        if (source == null) return null;
        // Takes the longer of the top and bottom edges, so the output keeps the wider side; a top
        // of 300 and a bottom of 400 give width 400.
        int width = Math.round(Math.max(dist(points[0], points[1]), dist(points[3], points[2])));
        int height = Math.round(Math.max(dist(points[0], points[3]), dist(points[1], points[2])));
        // A frame whose corners have collapsed measures zero, and Bitmap.createBitmap rejects
        // sizes below 1, so null is returned instead.
        if (width <= 0 || height <= 0) return null;
        float[] src = {points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix m = new Matrix();
        // Four point pairs give a full perspective transform, sending left-top to (0,0), right-top
        // to (width,0), right-bottom to (width,height) and left-bottom to (0,height).
        m.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Filtering smooths the pixels resampled by the stretch.
        canvas.drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float dist(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        drawMatrix.set(getImageMatrix());
        // Padding is added because the canvas origin is the view's corner, not the content area
        // where the image is placed.
        drawMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        float[] pts = {points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y};
        drawMatrix.mapPoints(pts);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < 8; i += 2) path.lineTo(pts[i], pts[i + 1]);
        path.close();
        canvas.drawPath(path, linePaint);
        // Handles are four stroke widths in radius, 8 dp with the 2 dp stroke set in the
        // constructor.
        float r = linePaint.getStrokeWidth() * 4;
        for (int i = 0; i < 8; i += 2) canvas.drawCircle(pts[i], pts[i + 1], r, pointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) return super.onTouchEvent(event);
        drawMatrix.set(getImageMatrix());
        drawMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        drawMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit testing happens in view space, so it takes the raw event position, not the
                // bitmap point in p.
                dragging = nearest(event.getX(), event.getY());
                // Returning false when no corner is near turns down the gesture, so its later
                // events never reach this view.
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    // Keeps the corner inside the bitmap; on a 1000 px wide image an x of -15
                    // becomes 0 and 1200 becomes 1000.
                    points[dragging].set(clamp(p[0], source.getWidth()), clamp(p[1], source.getHeight()));
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and every other action end the drag.
                dragging = -1;
                return true;
        }
    }

    private int nearest(float vx, float vy) {
        float radius = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Corners are tried in order, so when two lie within the radius the lower index wins.
        for (int i = 0; i < 4; i++) {
            float[] v = {points[i].x, points[i].y};
            // drawMatrix holds the mapping onTouchEvent built just before this call.
            drawMatrix.mapPoints(v);
            if (Math.hypot(v[0] - vx, v[1] - vy) <= radius) return i;
        }
        return -1;
    }

    private static float clamp(float v, float max) {
        return Math.max(0, Math.min(v, max));
    }
}
