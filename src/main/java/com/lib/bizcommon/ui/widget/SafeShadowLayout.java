/*
 * Wraps the ShadowLayout view so that any Throwable thrown while drawing its children is printed
 * and swallowed instead of leaving the draw pass; the constructors only forward to the parent.
 */
package com.lib.bizcommon.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.lihang.ShadowLayout;

public class SafeShadowLayout extends ShadowLayout {
    public SafeShadowLayout(Context context) {
        super(context);
    }

    public SafeShadowLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public SafeShadowLayout(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    /**
     * Limited to API 21 and above; the catch covers Errors as well as exceptions.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
