package com.lib.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal progress bar: the reached part is drawn with the gradient drawable (or the
 * reached color), the rest with the unreached color, and the percentage as text when enabled.
 */
public class NumberProgressBar extends View {
    public static final int VISIBLE_TEXT = 0;
    public static final int INVISIBLE_TEXT = 1;

    private int max = 100;
    private int progress;
    private int reachedBarColor = 0xFF3E7BFA;
    private int unreachedBarColor = 0xFFCCCCCC;
    private int progressTextVisibility = VISIBLE_TEXT;
    private Drawable gradientDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** {@link #VISIBLE_TEXT} shows the percentage, {@link #INVISIBLE_TEXT} hides it. */
    public void setProgressTextVisibility(int visibility) {
        progressTextVisibility = visibility;
        invalidate();
    }

    public void setGradientDrawable(Drawable drawable) {
        gradientDrawable = drawable;
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        unreachedBarColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int reachedRight = left + (right - left) * progress / max;
        paint.setColor(unreachedBarColor);
        canvas.drawRect(reachedRight, top, right, bottom, paint);
        if (gradientDrawable != null) {
            gradientDrawable.setBounds(left, top, reachedRight, bottom);
            gradientDrawable.draw(canvas);
        } else {
            paint.setColor(reachedBarColor);
            canvas.drawRect(left, top, reachedRight, bottom, paint);
        }
        if (progressTextVisibility == VISIBLE_TEXT) {
            paint.setColor(reachedBarColor);
            String text = progress * 100 / max + "%";
            canvas.drawText(text, Math.max(left, reachedRight - paint.measureText(text)), bottom, paint);
        }
    }
}
