/*
 * Wraps a wine-recognition response as OutputData whose items are Wine entries.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

@NotProguard
data class WineRecognizeData(
    var wines: List<Wine>? = null
) : OutputData<Wine> {

    override fun optItemList(): List<Wine>? {
        return wines
    }
}
