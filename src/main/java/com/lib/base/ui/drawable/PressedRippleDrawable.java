/*
 * Paints a filled circle of fixed radius at the center of its bounds while the host is pressed, in
 * the pressed_ripple color. A press arriving in onStateChange starts rippleAnimator, which drives
 * radiusRatio from 0 to 1 in 50ms so the circle grows. With useAnimation off, the circle appears
 * at full size at once. The animator's listener keeps the animating flag set while it runs, and
 * draw paints whenever pressed or animating is true.
 */
package com.lib.base.ui.drawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.base.R;

import app.util4.ScreenUtils;
import app.util4.AppConfig;

public class PressedRippleDrawable extends Drawable {

    /**
     * Radius the circle reaches at radiusRatio 1, converted from 20dp when the class loads;
     * setBounds assigns it whatever the bounds size.
     */
    public static final float RIPPLE_RADIUS = ScreenUtils.dpToPx(20);

    public static final String RADIUS_RATIO_PROPERTY = "radiusRatio";

    public static final int ANIMATION_DURATION = 50;

    public float centerX;

    public float centerY;

    public float maxRadius;

    public Paint paint;

    /**
     * Scale from 0 to 1 applied to maxRadius in draw; for example, 0.5 gives a 10dp circle.
     */
    public float radiusRatio;

    public ObjectAnimator rippleAnimator;

    /**
     * True between the animator's start and end callbacks, so draw keeps painting after a release
     * until the growth finishes.
     */
    public boolean animating;

    public boolean useAnimation;

    public boolean pressed;

    public PressedRippleDrawable() {
        init();
    }

    @Keep
    private void setRadiusRatio(float radiusRatio) {
        if (this.radiusRatio != radiusRatio) {
            this.radiusRatio = radiusRatio;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn when neither flag is set, so the idle, released drawable is invisible.
        if (pressed || animating) {
            canvas.drawCircle(centerX, centerY, maxRadius * radiusRatio, paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the host view pass its state sets to onStateChange; without it the
        // ripple never starts.
        return true;
    }

    @SuppressLint("NewApi")
    public final void init() {
        useAnimation = true;
        // Animates radiusRatio from 0 to 1 through a "radiusRatio" property that calls the
        // private setter.
        rippleAnimator = ObjectAnimator.ofFloat(this,
                new Property<PressedRippleDrawable, Float>(Float.class, RADIUS_RATIO_PROPERTY) {
                    @Override
                    public Float get(PressedRippleDrawable drawable) {
                        return drawable.radiusRatio;
                    }

                    @Override
                    public void set(PressedRippleDrawable drawable, Float value) {
                        drawable.setRadiusRatio(value);
                    }
                }, 0f, 1f);
        rippleAnimator.setDuration(ANIMATION_DURATION);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                PressedRippleDrawable.setAnimating(PressedRippleDrawable.this, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PressedRippleDrawable.setAnimating(PressedRippleDrawable.this, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // The color is resolved through the context from AppConfig, so that context must be
        // available before construction.
        int color = ContextCompat.getColor(AppConfig.getContext(), R.color.pressed_ripple);
        paint.setColor(color);
    }

    public static void setAnimating(PressedRippleDrawable drawable, boolean animating) {
        drawable.animating = animating;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onStateChange(int[] stateSet) {
        boolean pressed = false;
        // Scans the whole set; any state_pressed entry counts as pressed.
        for (int attr : stateSet) {
            if (attr == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        if (pressed) {
            this.pressed = true;
            if (useAnimation) {
                // start begins again from 0, so each new press regrows the circle.
                rippleAnimator.start();
            } else {
                // Assigned directly, bypassing setRadiusRatio; the invalidateSelf below triggers
                // the redraw.
                radiusRatio = 1f;
                invalidateSelf();
            }
        } else {
            // Release clears pressed and redraws, so the circle vanishes at once unless the
            // animator is still running.
            this.pressed = false;
            invalidateSelf();
        }
        return super.onStateChange(stateSet);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Half the width and height, measured from the bounds' own origin; bounds (0, 0, 100, 60)
        // give center (50, 30).
        centerX = (right - left) / 2f;
        centerY = (bottom - top) / 2f;
        maxRadius = RIPPLE_RADIUS;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
