/*
 * Records the height of each laid-out item by adapter position and reports a vertical scroll
 * offset built from those heights, instead of the estimate LinearLayoutManager would give. After
 * every real layout pass, onLayoutCompleted refreshes heightMap and viewportHeight and tells
 * canScrollListener whether the known content is taller than the viewport. Whenever RecyclerView
 * asks computeVerticalScrollOffset for the offset, calculateScrollOffset sums the recorded heights
 * above the first visible item, and scrollListener receives that offset together with
 * canScrollBeyond's result. Items that have never been laid out count as zero height.
 */
package com.lib.aitutor.utils

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.BuildConfig

/**
 * RecyclerView 线性布局,可以监听滚动偏移回调
 */
class OffsetLinearLayoutManager : LinearLayoutManager {
    /**
     * Written by onLayoutCompleted and read by calculateScrollOffset; no shown code removes
     * entries.
     */
    val heightMap = ArrayMap<Int, Int>()
    /**
     * Offset in pixels that must be exceeded before canScrollBeyond can return true.
     */
    val scrollThreshold = 100

    var canScrollListener: (Boolean) -> Unit = {}

    /**
     * [contentOffsetY] 列表控件的Y轴滚动高度
     * [canScrollBeyond] 是否还能继续滚动
     */
    var scrollListener: (contentOffsetY: Int, canScrollBeyond: Boolean) -> Unit = { _, _ -> }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        state ?: return
        // Pre-layout and measuring passes may place views at temporary sizes, so only the final
        // layout updates the recorded heights.
        if (state.isPreLayout || state.isMeasuring) return
        for (index in 0 until childCount) {
            val view = getChildAt(index) ?: continue
            // Heights are keyed by adapter position, as calculateScrollOffset sums them. Entries
            // from an earlier layout stay in the map, so items scrolled out keep their heights.
            heightMap[getPosition(view)] = view.height
        }
        viewportHeight = height
        // The sum of the item heights laid out so far. The listener gets true when the items
        // together are taller than the viewport.
        val contentHeight = heightMap.values.sum()
        val rs = contentHeight > viewportHeight
        canScrollListener.invoke(rs)
    }

    /**
     * Height of the RecyclerView at the last completed layout, compared against the summed item
     * heights.
     */
    var viewportHeight = 0

    constructor(context: Context?) : super(context)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    fun isLastItemVisible(): Boolean {
        // With no items, findLastVisibleItemPosition returns NO_POSITION (-1) and itemCount - 1 is
        // also -1, so an empty list counts as having its last item visible.
        return findLastVisibleItemPosition() == itemCount - 1
    }

    /**
     * 是否可滚动
     */
    fun canScrollBeyond(contentOffsetY: Int): Boolean {
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        //最后一个item是否可见
        val isLast = lastVisibleItemPosition == itemCount - 1
        val rs = contentOffsetY > scrollThreshold
        //最后一个 item 到底了,判定内容已经无法在滚动了
        val isEnd = !isLast
        // Example: offset 340 with the last item off screen gives true; offset 80, or any offset
        // once the last item is shown, gives false.
        return rs && isEnd
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        // Every offset query also fires scrollListener, so it runs as often as RecyclerView asks
        // for the offset.
        val calculateScrollOffset = calculateScrollOffset()
        scrollListener.invoke(calculateScrollOffset, canScrollBeyond(calculateScrollOffset))
        return calculateScrollOffset
    }

    /**
     * 给[canScrollBeyond]提供计算需要的参数
     */
    fun calculateScrollOffset(): Int {
        if (childCount == 0) {
            return 0
        }
        try {
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            //获取第一个可见的item
            val firstVisibleView = findViewByPosition(firstVisibleItemPosition)
            //获取第一个可见的item的y值,取负值
            val firstVisibleItemY = -(firstVisibleView?.y ?: 0f).toInt()
            var sumHeight = 0
            (0 until firstVisibleItemPosition).forEach {
                //获取第一个可见item以前的item的高度汇总总和
                sumHeight += heightMap[it] ?: 0
            }
            // Example: first visible position 3, recorded heights 100, 120 and 80 for positions 0
            // to 2, and first view y of -40 give 300 + 40 = 340.
            return sumHeight + firstVisibleItemY
        } catch (e: Throwable) {
            // Any failure yields 0 and prints its stack trace only in debug builds.
            if (BuildConfig.DEBUG) {
                e.printStackTrace()
            }
        }
        return 0
    }
}
