/*
 * ImageView measured as a square by reusing the width constraint for the height.
 */
package com.zendevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatorImageView extends ImageView {
    public AvatorImageView(Context context) {
        super(context);
    }

    public AvatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing widthMeasureSpec twice means an exact width of 120 gives a 120 by 120 view; the
     * given height spec is ignored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置成正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
