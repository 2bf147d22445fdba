/*
 * Holds an id and an optional list of integers, both starting empty or null.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class AddOneResultData(
    var id: String = "",
    var list: ArrayList<Int>? = null,
)
