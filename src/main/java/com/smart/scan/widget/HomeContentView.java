/*
 * A ViewPager that ignores touches entirely. Pages change only when code calls setCurrentItem, so
 * swiping never moves between tabs.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's tab pages: a ViewPager switched only by the bottom bar, never by swiping.
 */
public class HomeContentView extends ViewPager {

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every touch to the current page's own views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the touch means the pager never starts a drag.
        return false;
    }
}
