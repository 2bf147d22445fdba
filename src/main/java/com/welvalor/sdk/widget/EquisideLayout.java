package com.welvalor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EquisideLayout extends FrameLayout {

    public EquisideLayout(Context context) {
        super(context);
    }

    public EquisideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Keeps the width and height that FrameLayout measured from the width spec, so the two
        // are equal.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
