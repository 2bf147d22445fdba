/*
 * Holds a feature type and its list of feedback option strings, both nullable.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class FeedbackOptionsData(var featureType: String? = null, var list: List<String>? = null)
