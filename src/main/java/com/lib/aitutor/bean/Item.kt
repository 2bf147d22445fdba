/*
 * Holds seven required read-only properties, including an ItemCoord, and none accepts null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class Item(
    val answer: String,
    val expressionType: String,
    val item: String,
    val itemConf: Double,
    val itemCoord: ItemCoord,
    val itemString: String,
    val questionId: String
)
