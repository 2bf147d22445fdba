/*
 * Text field that ignores touches while disabled.
 */
package com.galdetix.env.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class EnableEditText extends EditText {
    public EnableEditText(Context context) {
        super(context);
    }

    public EnableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: when disabled it returns false without calling super, so none of
        // EditText's own touch handling, such as focusing or cursor placement, runs.
        return isEnabled() && super.onTouchEvent(event);
    }
}
