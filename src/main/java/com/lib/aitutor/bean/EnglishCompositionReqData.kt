/*
 * Wraps a single content string that is non-null and must be given at construction.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class EnglishCompositionReqData(
    var content: String
)
