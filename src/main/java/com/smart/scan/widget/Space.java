/*
 * Placeholder view that takes layout space but draws nothing: it forces itself invisible and sizes
 * itself to its suggested minimum width and height, bounded by the measure spec.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public final class Space extends View {
    /**
     * Resolves a desired size against a spec: with a desired 16, EXACTLY 40 gives 40, AT_MOST 10
     * gives 10 and UNSPECIFIED gives 16.
     */
    public static int measureDimension(int desiredSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = desiredSize;
                break;
        }

        return result;
    }

    public Space(Context context) {
        this(context,null);
    }

    public Space(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Space(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only VISIBLE is changed, so a view declared GONE stays GONE and takes no space.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skipping super means not even a background is drawn.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec),
                measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
