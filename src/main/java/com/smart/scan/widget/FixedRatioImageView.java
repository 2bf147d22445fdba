/*
 * Image view whose height follows its width: measuring takes the offered width and sets the height
 * to width times ratio, where ratio is read once at construction from the FixedRatioImageView
 * styleable.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.smart.scan.R;

public class FixedRatioImageView extends AppCompatImageView {

    /**
     * 长宽比，为height/width
     */
    public float ratio;

    public FixedRatioImageView(Context context) {
        this(context, null);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
        try {
            // Index 0 is the first attribute of the styleable; when it is unset, the default 1.0
            // makes the view square.
            ratio = typedArray.getFloat(0, 1.0f);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * The height spec is ignored and super is not called: a width of 300 with ratio 1.5 measures
     * 300 by 450, rounded to the nearest pixel. A later change to ratio takes effect only at the
     * next measure pass, since nothing here requests layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * ratio);
        setMeasuredDimension(width, height);
    }
}
