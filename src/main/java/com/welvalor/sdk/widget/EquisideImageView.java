/*
 * An ImageView that is always exactly as tall as it is wide.
 */
package com.welvalor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EquisideImageView extends ImageView {
    public EquisideImageView(Context context) {
        super(context);
    }

    public EquisideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After normal measuring, the width is used as the height, so a view measured 300 wide
        // becomes 300 by 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());// 高度与宽度相等
    }
}
