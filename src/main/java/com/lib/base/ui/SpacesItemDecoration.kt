/*
 * Adds fixed spacing around each RecyclerView item; sizes are given in dp and converted to pixels
 * once, at construction. Left, right and bottom apply to every item, while top is skipped for
 * adapter position 0.
 */
package com.lib.base.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util4.ScreenUtils

/**
 * 列表间距
 *
 * @param left 单位dp
 * @param top  单位dp
 * @param right  单位dp
 * @param bottom  单位dp
 */
class SpacesItemDecoration(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) : RecyclerView.ItemDecoration() {
    /**
     * These hold pixels after init; values assigned later are used as pixels without conversion.
     */
    var left: Int = 0
    var right: Int = 0
    var top: Int = 0
    var bottom: Int = 0

    init {
        this.left = ScreenUtils.dpToPx(left)
        this.top = ScreenUtils.dpToPx(top)
        this.right = ScreenUtils.dpToPx(right)
        this.bottom = ScreenUtils.dpToPx(bottom)
    }

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        outRect.left = left
        outRect.right = right
        // With top = 8 and bottom = 8, item n's bottom plus item n+1's top leave a 16dp gap
        // between them.
        outRect.bottom = bottom

        // The first item gets no top margin
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = top
        }
    }
}
