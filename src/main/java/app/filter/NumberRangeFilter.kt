/*
 * Accepts an edit to a text field only when the resulting text parses as an Int inside the bounds,
 * or when typing more digits could still bring it inside. filter rebuilds the would-be text in one
 * reused builder, then asks inRange and canGrowIntoRange. Text that does not parse is rejected.
 */
package app.filter

import android.text.InputFilter
import android.text.Spanned

import app.util.toIntOr

class NumberRangeFilter : InputFilter {
    @JvmField
    var maxValue: Int
    @JvmField
    var minValue: Int
    constructor(min: Int, max: Int) {
        this.minValue = min
        this.maxValue = max
    }

    constructor(min: String, max: String) {
        this.minValue = min.toIntOr(Int.MIN_VALUE)
        this.maxValue = max.toIntOr(Int.MAX_VALUE)
    }

    @JvmField
    val builder = StringBuilder()
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            builder.clear()
            builder.append(dest)
            // Splices the inserted text into a copy of dest at the edited range. For example, dest
            // "12" with "5" inserted at 2 gives "125".
            val inputValue = builder.replace(dstart, dend, source.toString())
                .toString()
            // Returning null keeps the edit as typed, and returning "" drops it. An empty field or
            // a lone "-" fails toInt, so those edits are dropped.
            if (inRange(minValue, maxValue, inputValue.toInt()) || canGrowIntoRange(inputValue.toInt())) {
                return null
            }
        } catch (e: NumberFormatException) {
            // not a number: reject the edit
        }
        return ""
    }

    fun inRange(min: Int, max: Int, value: Int): Boolean {
        // The bounds may be given in either order.
        return if (max > min) value in min..max else value in max..min
    }

    // A partial number is kept while typing more digits could still bring it into range.
    private fun canGrowIntoRange(value: Int): Boolean {
        val lo = minOf(minValue, maxValue).toLong()
        val hi = maxOf(minValue, maxValue).toLong()
        var low = value.toLong()
        var high = value.toLong()
        // Widens value by one more digit per pass. For example, with range 100..500 and value 3,
        // the first pass gives 30..39 (no decision) and the second gives 300..399, which returns
        // true.
        while (true) {
            if (value >= 0) {
                low = low * 10
                high = high * 10 + 9
                if (low > hi) return false
                if (high >= lo) return true
            } else {
                low = low * 10 - 9
                high = high * 10
                if (high < lo) return false
                if (low <= hi) return true
            }
        }
    }

}
