/*
 * Groups three optional texts, good, suggest and whole, each null unless set.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class Full(
    var good: String? = null,
    var suggest: String? = null,
    var whole: String? = null
)
