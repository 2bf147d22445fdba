/*
 * Holds a sentence's source text, result, and suggestion, all nullable.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class Sentence(
    var result: String? = null,
    var source: String? = null,
    var suggest: String? = null
)
