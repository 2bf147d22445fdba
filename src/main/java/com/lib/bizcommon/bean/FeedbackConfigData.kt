/*
 * Holds an optional list of feedback options; toString prints it as
 * FeedbackConfigData(options=...).
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class FeedbackConfigData(
    var options: List<FeedbackOptionsData>? = null
) {
    override fun toString(): String {
        return "FeedbackConfigData(options=$options)"
    }
}
