/*
 * Holds the maths correction's items and exposes them through optItemList, which is null while
 * items is unset.
 */
package com.smart.scan.lib.data.homework.math

import com.lib.base.annotation.NotProguard
import com.smart.scan.lib.data.OutputData

/** The maths correction answered by /app/feature/math: one item per checked question. */
@NotProguard
data class ItemData(var items: List<Item>? = null) : OutputData<Item> {
    override fun optItemList(): List<Item>? = items
}
