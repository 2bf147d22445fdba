package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.lib.base.annotation.NotProguard

/**
 * Output data that carries only a bitmap. optItemList always returns null, and optBitmap returns
 * the held bitmap, which may be null.
 */
@NotProguard
data class AreaData(var bitmap: Bitmap? = null) : OutputData<OutputItemData> {
    override fun optBitmap(): Bitmap? {
        return bitmap
    }

    override fun optItemList(): MutableList<OutputItemData>? {
        return null
    }

}
