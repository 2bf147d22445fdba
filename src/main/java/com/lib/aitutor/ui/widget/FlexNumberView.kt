/*
 * Shows a horizontal row of numbered tabs through FlexNumberAdapter, built from a total count and
 * an optional status per number. Each builder ends in submitNumbers, which replaces the adapter
 * list and then calls scrollToNumber to mark and reveal the selected number. Taps reach
 * onNumberClicked through the adapter's lambda.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lib.aitutor.ui.widget.NumberType.COMMENT
import com.lib.aitutor.ui.widget.NumberType.CORRECT
import com.lib.aitutor.ui.widget.NumberType.ERROR
import com.lib.aitutor.ui.widget.NumberType.NORMAL

class FlexNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {
    private val numberAdapter = FlexNumberAdapter {
        // Reads the property at tap time, so assigning onNumberClicked later still takes effect.
        onNumberClicked(it)
    }

    var onNumberClicked: (Pair<Int, NumberType>) -> Unit = {}

    init {
        setupList()
    }


    class NumberPairComparator : Comparator<Pair<Int, NumberType>> {
        /**
         * Orders by number only; the type plays no part.
         */
        override fun compare(o1: Pair<Int, NumberType>, o2: Pair<Int, NumberType>): Int {
            return compareValues(o1.first, o2.first)
        }
    }

    fun setNormalNumbers(total: Int, selected: Int) {
        // A zero or negative total clears the list and selects 0, which matches no tab.
        if (total <= 0) {
            submitNumbers(emptyList(), 0)
            return
        }
        submitNumbers(mutableListOf<Pair<Int, NumberType>>().apply {
            for (i in 1..total) {
                add(Pair(i, NORMAL))
            }
        }, selected)
    }

    fun submitNumbers(list: List<Pair<Int, NumberType>>, selected: Int) {
        // The list must be set first, because scrollToNumber clamps against the new itemCount.
        numberAdapter.setList(list)
        scrollToNumber(selected)
    }

    fun refreshNumbers() {
        numberAdapter.notifyDataSetChanged()
    }

    private fun setupList() {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = numberAdapter
    }

    fun setNumbersWithStatus(corNumbers: Array<Int>, errNumbers: Array<Int>, total: Int, selected: Int) {
        submitNumbers(mutableListOf<Pair<Int, NumberType>>().apply {
            for (i in 1..total) {
                // corNumbers is checked first, so a number listed in both arrays shows as CORRECT;
                // a total of 0 gives an empty range and an empty list.
                val type = when (i) {
                    in corNumbers -> CORRECT
                    in errNumbers -> ERROR
                    else -> NORMAL
                }
                add(Pair(i, type))
            }
        }.apply {
            if (size > 1) {
                sortWith(NumberPairComparator())
            }
        }, selected)
    }

    fun scrollToNumber(num: Int) {
        numberAdapter.selectedPos = num
        // Keep the selected number roughly in view, clamping near both ends of the list.
        val pos = when {
            // With 10 items, numbers 1 and 2 scroll to index 0, 8 to 10 scroll to index 9, and 5
            // scrolls to index 4, the 0-based slot of number 5.
            num <= 2 -> 0
            num >= numberAdapter.itemCount - 2 -> numberAdapter.itemCount - 1
            else -> num - 1
        }
        (layoutManager as LinearLayoutManager).scrollToPosition(pos)
    }

    fun setCommentNumbers(total: Int) {
        if (total <= 0) {
            submitNumbers(emptyList(), 0)
            return
        }
        submitNumbers(mutableListOf<Pair<Int, NumberType>>().apply {
            for (i in 1..total) {
                // Every tab gets the COMMENT type, and selection starts at number 1.
                add(Pair(i, COMMENT))
            }
        }, 1)
    }
}
