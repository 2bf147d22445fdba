/*
 * Holds optional text, image and audio strings, each defaulting to null.
 */
package com.smart.scan.homepage.home.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class AlgoFilingData (
    var text: String? = null,
    var image: String? = null,
    var audio: String? = null,
)
