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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width and height that FrameLayout measured, so the two stay independent of
        // each other.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
