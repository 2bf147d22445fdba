/*
 * Plays a one-shot tab ripple. When the host becomes pressed while enabled, rippleAnimator drives
 * radiusRatio from 0 to 1 over 250ms. Meanwhile draw paints a main_blue circle centered in the
 * bounds, whose radius grows toward maxRadius as its alpha falls from 128 to 0. Releasing does not
 * stop it; the animation runs to the end, where the circle is fully transparent.
 */
package com.lib.base.ui.drawable;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.base.R;

import app.util4.AppConfig;

public class TabRippleDrawable extends Drawable {

    public static final String RADIUS_RATIO_PROPERTY = "radiusRatio";

    public static final int MAX_ALPHA = 128;

    public static final int ANIMATION_DURATION = 250;

    public float centerX;

    public float centerY;

    public float maxRadius;

    public Paint paint;

    public float radiusRatio;

    public ObjectAnimator rippleAnimator;

    public boolean armed;

    public TabRippleDrawable() {
        init();
    }

    /**
     * The animator finds this by the "radiusRatio" property name, so it must stay public and keep
     * this name.
     */
    @Keep
    public void setRadiusRatio(float radiusRatio) {
        if (this.radiusRatio != radiusRatio) {
            this.radiusRatio = radiusRatio;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Fades out as the ripple grows
        paint.setAlpha((int) ((1f - radiusRatio) * MAX_ALPHA));
        // With the alpha above, ratio 0.25 draws a circle of a quarter of maxRadius at alpha 96;
        // before the first press the ratio is 0, so the radius is 0.
        canvas.drawCircle(centerX, centerY, maxRadius * radiusRatio, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    public final void init() {
        armed = true;
        rippleAnimator = ObjectAnimator.ofFloat(this, RADIUS_RATIO_PROPERTY, 0f, 1f);
        rippleAnimator.setDuration(ANIMATION_DURATION);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        int mainColor = ContextCompat.getColor(AppConfig.getContext(), R.color.main_blue);
        paint.setColor(mainColor);
        // draw replaces this initial alpha every frame with the value computed from radiusRatio.
        setAlpha(0);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onStateChange(int[] stateSet) {
        boolean pressed = false;
        boolean enabled = false;
        for (int attr : stateSet) {
            if (attr == android.R.attr.state_pressed) {
                pressed = true;
            }
            if (attr == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        // Both pressed and enabled must appear in the state set and armed must be true; each
        // qualifying state change restarts the growth from 0.
        if (armed && pressed && enabled) {
            rippleAnimator.start();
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
        centerX = (right - left) / 2f;
        centerY = (bottom - top) / 2f;
        // The larger half-side, so the circle reaches the farther pair of edges; bounds (0, 0,
        // 200, 80) give center (100, 40) and maxRadius 100.
        maxRadius = Math.max(centerX, centerY);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
