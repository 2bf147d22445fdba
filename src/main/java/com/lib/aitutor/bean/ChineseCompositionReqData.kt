/*
 * Request body carrying the composition text; content is required and non-null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ChineseCompositionReqData(
    var content: String
)
