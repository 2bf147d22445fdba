/*
 * Holds one counting result: a title, a confidence score and an optional region.
 */
package com.lib.service_count

import android.graphics.RectF
import com.lib.base.annotation.NotProguard

@NotProguard
data class CountInfo(
    var title: String = "",
    var confidence: Float = 0f,
    var location: RectF? = null,
)
