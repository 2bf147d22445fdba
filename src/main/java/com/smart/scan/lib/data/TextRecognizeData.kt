/*
 * Text-recognition response with angle, width and height, exposing its Line items through
 * optItemList.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

@NotProguard
data class TextRecognizeData(
    var angle: Int,
    var width: Int,
    var height: Int,
    var lines: List<Line>? = null
) : OutputData<Line> {
    override fun optItemList(): List<Line>? {
        return lines
    }
}
