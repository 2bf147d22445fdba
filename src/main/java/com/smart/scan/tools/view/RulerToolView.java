/*
 * Draws a millimetre ruler on a TextureView with a draggable vertical indicator. When the surface
 * becomes available, a DrawThread paints the first frame. After that, every drag move repaints the
 * frame from onTouchMove. Each repaint runs drawScale and then drawIndicator. drawScale also
 * records scaleEnd, the x of the last tick drawn, which onTouchMove uses as the indicator's upper
 * limit. While dragging, the indicator position is turned into a tick count, and the listener
 * receives it split into centimetre and millimetre digits.
 */
package com.smart.scan.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;

import androidx.annotation.NonNull;

/***
 *尺子
 */
public class RulerToolView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Used only for the first frame once the surface exists; later frames are drawn directly from
     * onTouchMove.
     */
    public class DrawThread extends Thread {
        @Override
        public void run() {
            draw();
        }
    }

    /**
     * onTouchMove does nothing while this is null, so the indicator cannot be dragged until a
     * listener is set.
     */
    public OnDisplayListener displayListener;

    /**
     * Taken from the display metrics rather than the view's measured size, so the scale length
     * follows the screen width.
     */
    public int screenWidth;
    public int screenHeight;
    public Paint textPaint;
    public Paint tickPaint;


    public float textSize;
    public float tickSpacing;
    public Paint knobPaint;
    public float marginStart;
    public float tickHeight;
    public Paint indicatorPaint;
    public float indicatorX;
    public float indicatorHeight;
    public int tickWidth;
    public float circleY;
    public float indicatorRadius;
    public float textOffset;
    public float lastTouchX;
    public boolean dragging;
    public float lastIndicatorX;
    /**
     * Written by drawScale and 0 until the first frame. At 0, the upper clamp in onTouchMove runs
     * after the lower one and wins.
     */
    public float scaleEnd;
    /**
     * Whole millimetres from the first tick to the indicator.
     */
    public int tickIndex;
    public static final int TICK_COLOR = 0xFFA1A1A1;
    public static final int TEXT_COLOR = 0xFF5A697C;
    public static final int INDICATOR_COLOR = 0xFF1299FD;

    public RulerToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RulerToolView(Context context) {
        super(context);
        init(context);
    }

    public void setDisplayListener(OnDisplayListener listener) {
        displayListener = listener;
    }

    public interface OnDisplayListener {
        void displayCm(String cm);

        void displayMm(String mm);
    }

    public final void init(Context context) {
        setSurfaceTextureListener(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
        // one millimetre between ticks
        tickSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
        marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        tickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        // Starts equal to marginStart, so the indicator first sits on tick 0. lastIndicatorX is
        // the base that drags are measured from.
        indicatorX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        lastIndicatorX = indicatorX;
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, metrics);
        // Rounded to whole pixels; later tickWidth / 2 is integer division, so for example a width
        // of 3 gives 1.
        tickWidth = Math.round((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics)));
        circleY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, metrics);
        indicatorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(TICK_COLOR);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(TEXT_COLOR);
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(INDICATOR_COLOR);
        knobPaint = new Paint();
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(INDICATOR_COLOR);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Starts a new thread each time the surface becomes available, and each thread paints one
        // frame.
        DrawThread thread = new DrawThread();
        thread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the SurfaceTexture to the caller, per the TextureView
        // contract.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onTouchMove(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                onTouchUp(event.getX(), event.getY());
                break;
            }
            default:
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    public final void onTouchDown(float x, float y) {
        // A drag starts only near the indicator, within four start margins (48 dp) on either side.
        // With a 30 px margin and the indicator at 100 px, touches from -20 to 220 px grab it.
        if (Math.abs(x - lastIndicatorX) <= marginStart * 4) {
            lastTouchX = x;
            dragging = true;
        }
    }

    public final void onTouchMove(float x, float y) {
        if (dragging && displayListener != null) {
            // Adds the finger's movement since the last event to the previous position, so the
            // indicator moves with the finger instead of jumping to it.
            indicatorX = x - lastTouchX + lastIndicatorX;
            if (indicatorX <= marginStart) {
                indicatorX = marginStart;
            }
            if (indicatorX >= scaleEnd) {
                indicatorX = scaleEnd;
            }
            lastTouchX = x;
            lastIndicatorX = indicatorX;
            // Ticks sit tickSpacing apart, so the index counts whole millimetres from marginStart
            // and floor keeps the last passed tick. With a 1 mm pitch of 10 px, an indicator 57 px
            // past the start gives tick 5: 0 cm, 5 mm.
            tickIndex = (int) Math.floor((indicatorX - marginStart) / tickSpacing);
            // Integer division and remainder by 10 split the count; tick 37 gives "3" cm and "7"
            // mm.
            displayListener.displayCm(String.valueOf(tickIndex / 10));
            displayListener.displayMm(String.valueOf(tickIndex % 10));
            // Repaints synchronously on the thread that delivers the touch events.
            draw();
        }
    }

    public final void onTouchUp(float x, float y) {
        dragging = false;
    }

    public final void draw() {
        try {
            Canvas canvas;
            canvas = this.lockCanvas();
            if (canvas != null) {
                // Fills with white to clear the previous frame before the ticks and indicator are
                // drawn again.
                canvas.drawRGB(255, 255, 255);
                drawScale(canvas);
                drawIndicator(canvas);
            }
            unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawScale(Canvas canvas) {
        if (canvas == null || textPaint == null || tickPaint == null) return;
        float justify = 0F;
        float distance = marginStart;
        float widthSacle;
        int i = 0;
        // Draws one tick per millimetre from the left margin and stops before the right margin of
        // the screen width. i counts the ticks.
        while (screenWidth - distance - marginStart > 0) {
            // Every tenth tick, which is also even, is full height and labelled in centimetres.
            // Every other fifth tick is 0.7 of that height, and all other ticks are half height.
            // For example, i=10 gets the label "1", and i=15 gets a 0.7 tick.
            if (i % 5 == 0) {
                if ((i & 1) == 0) {
                    widthSacle = 1F;
                    String value = String.valueOf(i / 10);
                    float val = textPaint.measureText(value);
                    Rect rect = new Rect();
                    textPaint.getTextBounds(value, 0, value.length(), rect);
                    int widthstr = rect.height();
                    // Centres the label on the tick: the x is the tick position minus half the
                    // text width plus half the tick width. The baseline sits one text height plus
                    // textOffset below the full tick height.
                    canvas.drawText(value, distance - val / 2 + tickWidth / 2, tickHeight + widthstr +textOffset, textPaint);
                } else {
                    widthSacle = 0.7F;
                }
            } else {
                widthSacle = 0.5F;
            }
            RectF rect = new RectF();
            rect.left = distance;
            rect.right = distance + tickWidth;
            rect.top = justify;
            rect.bottom = tickHeight * widthSacle;

            canvas.drawRect(rect, tickPaint);
            distance += tickSpacing;
            i++;
        }
        // The loop adds tickSpacing once more after its last tick, so one step is subtracted to
        // get that tick's x.
        scaleEnd = distance - tickSpacing;
    }

    public final void drawIndicator(Canvas canvas) {
        if (canvas == null || indicatorPaint == null || knobPaint == null) return;
        RectF rect = new RectF();
        rect.left = indicatorX;
        rect.right = indicatorX + tickWidth;
        rect.top = 0;
        rect.bottom = indicatorHeight;
        canvas.drawRect(rect, indicatorPaint);
        // The knob is centred on the indicator bar at height circleY.
        canvas.drawCircle(indicatorX + tickWidth / 2, circleY, indicatorRadius, knobPaint);
    }
}
