/*
 * Wraps the optional list of Item results for an arithmetic correction.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ArithmeticCorrectionData(
    val items: List<Item>? = null
)
