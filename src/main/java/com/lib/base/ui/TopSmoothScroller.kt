/*
 * Scrolls a target item so its start edge meets the list's start, on both axes.
 */
package com.lib.base.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 将条目滚动至头部
 */
class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // Milliseconds per pixel, independent of density: 1000 px takes about 10 ms.
        return 0.01f
    }
}
