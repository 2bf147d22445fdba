/*
 * Data holder pairing a nullable polished-text content with a title.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class Polish(
    var content: String? = null,
    var title: String? = null,
)
