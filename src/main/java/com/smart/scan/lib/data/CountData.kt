/*
 * Pairs an optional bitmap with the list of Count items for it, and returns both through the
 * OutputData accessors.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap

import com.lib.base.annotation.NotProguard

/**
 * describe: 计数结果
 */
@NotProguard
data class CountData(
        var bitmap: Bitmap? = null,
        var counts: List<Count>? = null
) : OutputData<Count> {
    override fun optBitmap(): Bitmap? = bitmap

    override fun optItemList(): List<Count>? = counts
}
