/*
 * Implements every ViewPager.OnPageChangeListener method as a no-op, so subclasses override only
 * the callbacks they need.
 */
package com.lib.aitutor.utils

import androidx.viewpager.widget.ViewPager

open class SimpleOnPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
    }
}
