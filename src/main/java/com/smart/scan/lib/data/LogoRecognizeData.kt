/*
 * Wraps logo recognition results, exposing the optional logos list as the item list.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

@NotProguard
data class LogoRecognizeData(
    var logos: List<Logo>? = null
) : OutputData<Logo> {

    override fun optItemList(): List<Logo>? {
        return logos
    }
}
