/*
 * Holds x, y, width and height as nullable Doubles, each defaulting to null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ItemCoord(
    val height: Double? = null,
    val width: Double? = null,
    val x: Double? = null,
    val y: Double? = null
)
