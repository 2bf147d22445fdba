/*
 * Pairs a non-null tip text with an Int type, and neither has a default.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class HomeworkCameraMaskPageData(
    var tip: String,
    var type: Int
)
