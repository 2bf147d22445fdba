/*
 * Drives a real RecyclerView with OffsetLinearLayoutManager through measure and layout, then
 * checks the Booleans the manager hands to canScrollListener and the value of
 * computeVerticalScrollOffset. layOut builds the list, records every report and lays it out once
 * through fit, which fixes the panel at 100 by 500 pixels. The offset test passes in its own list
 * so it can scroll that same view and lay it out a second time.
 */
package com.lib.aitutor.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The answer panel's list reports whether its items outgrow it, also while it has no items yet, and how far it is scrolled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OffsetLinearLayoutManagerTest {

    /**
     * Returns every value the canScrollListener received during one layout, in order. firstHeight
     * lets position 0 differ from the rest, so item heights are not uniform. The optional list
     * lets a caller keep working with the same view afterwards.
     */
    private fun layOut(items: Int, itemHeight: Int, firstHeight: Int = itemHeight,
                       list: RecyclerView = RecyclerView(RuntimeEnvironment.getApplication())): List<Boolean> {
        val ctx = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<Boolean>()
        // The listener is set before the adapter and before fit, so the report from the first
        // layout is recorded.
        list.layoutManager = OffsetLinearLayoutManager(ctx).apply { canScrollListener = { seen.add(it) } }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(ctx).apply { layoutParams = RecyclerView.LayoutParams(100, itemHeight) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Heights are set at bind time because each holder is created at itemHeight, and
                // only position 0 may need firstHeight instead.
                holder.itemView.layoutParams.height = if (position == 0) firstHeight else itemHeight
            }
            override fun getItemCount() = items
        }
        fit(list)
        return seen
    }

    /**
     * Exact specs fix the panel at 500 pixels tall, which is the height every scrollability case
     * is measured against.
     */
    private fun fit(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 500)
    }

    @Test
    fun anItemTallerThanThePanelMakesItScrollableAndAnEmptyListDoesNot() {
        // A single 800 item exceeds 500, so the result is true. Two items of 100 take 200 and fit,
        // so it is false. An empty list still yields exactly one report, and that report is false.
        assertEquals(listOf(true), layOut(1, 800))
        assertEquals(listOf(false), layOut(2, 100))
        assertEquals(listOf(false), layOut(0, 100))
    }

    @Test
    fun shortItemsTallerThanThePanelTogetherMakeItScrollable() {
        // Each item is 120 and fits on its own, but five of them take 600, which is more than 500.
        assertEquals(listOf(true), layOut(5, 120))
    }

    @Test
    fun theScrollOffsetCountsTheItemsAboveTheFirstShownByTheirOwnHeights() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        // Item 0 spans 0 to 300 and item 1 spans 300 to 400. Scrolling 350 leaves item 1 first on
        // screen with 50 pixels hidden, so the expected offset is 300 + 50 = 350. A uniform 100
        // per item would not give that figure.
        layOut(10, 100, firstHeight = 300, list = list)
        list.scrollBy(0, 350)
        // the items that arrive while the answer streams lay the list out again
        list.requestLayout()
        // A second layout pass must not reset or re-estimate the offset worked out above.
        fit(list)
        assertEquals(350, list.computeVerticalScrollOffset())
    }
}
