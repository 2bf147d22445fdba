/*
 * Holds a nullable version and url, which callers must pass because neither has a default.
 */
package com.smart.scan.homepage.home.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ArCoreData(
    var version: String?,
    var url: String?,
)
