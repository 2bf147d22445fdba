/*
 * Carries a single string result through OutputData; optResult returns it and there is no item
 * list.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

@NotProguard
data class StringResultData(
    var result: String?
) : OutputData<OutputItemData> {

    override fun optResult(): String? {
        return result
    }

    override fun optItemList(): List<OutputItemData>? {
        return null
    }
}
