/*
 * Number and boolean conversions that return a caller-chosen default instead of failing, plus
 * float and long to double through their string form, and string truncation.
 */
package app.util

import numbers.IntParser
import numbers.NumberParser

//转double失败时，返回相应的默认值
fun String?.toDoubleOr(def: Double = 0.0): Double = NumberParser.parseDouble(this)?.toDouble() ?: def

//Long.toDouble
fun Long.longToDouble(): Double {
    return this.toString().toDouble()
}

//Float.toDouble
fun Float.floatToDouble(): Double {
    return this.toString().toDouble()
}


//转Int失败时，返回相应的默认值
fun String?.toIntOr(def: Int = 0): Int = IntParser.parseInt(this) ?: def

//转Long失败时，返回相应的默认值
fun String?.toLongOr(def: Long = 0L): Long = IntParser.parseLong(this) ?: def

//转Float失败时，返回相应的默认值
fun String?.toFloatOr(def: Float = 0f): Float = NumberParser.parseFloat(this)?.toFloat() ?: def

//转Boolean失败时，返回相应的默认值
fun String?.toBooleanOr(def: Boolean = false): Boolean = this?.toBooleanStrictOrNull() ?: def


fun String?.truncate(maxLength: Int): String? {
    if (this.isNullOrEmpty()) {
        return this
    }

    if (length <= maxLength) {
        return this
    }

    // maxLength must not be negative: for a non-empty string, substring(0, -1) throws.
    return substring(0, maxLength)
}
