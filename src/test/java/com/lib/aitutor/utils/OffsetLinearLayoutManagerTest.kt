/*
 * Verifies OffsetLinearLayoutManager's canScrollListener, which receives one boolean per layout
 * saying whether the list's content is taller than the list. layOut builds a 100x500 RecyclerView
 * with a given number of blank fixed-height items, runs a single measure and layout pass, and
 * returns every value the listener reported.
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

/** The answer panel's list reports whether an item outgrows it, also while it has no items yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OffsetLinearLayoutManagerTest {

    private fun layOut(items: Int, itemHeight: Int): List<Boolean> {
        val ctx = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<Boolean>()
        val list = RecyclerView(ctx)
        // The listener is attached before the adapter is set and the list is laid out, so the
        // first layout pass is captured.
        list.layoutManager = OffsetLinearLayoutManager(ctx).apply { canScrollListener = { seen.add(it) } }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(ctx).apply { layoutParams = RecyclerView.LayoutParams(100, itemHeight) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = items
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 500)
        return seen
    }

    @Test
    fun anItemTallerThanThePanelMakesItScrollableAndAnEmptyListDoesNot() {
        // Worked numbers: one 800-pixel item in a 500-pixel list reports true, and two 100-pixel
        // items total 200 and report false. Zero items still report false exactly once rather than
        // reporting nothing.
        assertEquals(listOf(true), layOut(1, 800))
        assertEquals(listOf(false), layOut(2, 100))
        assertEquals(listOf(false), layOut(0, 100))
    }
}
