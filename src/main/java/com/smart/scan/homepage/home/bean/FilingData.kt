/*
 * Holds an optional number string and link, both defaulting to null.
 */
package com.smart.scan.homepage.home.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class FilingData (
    var no: String? = null,
    var link: String? = null,
)
