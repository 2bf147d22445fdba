/*
 * Wraps the list of fruit and vegetable results as OutputData of Fruit. optItemList returns that
 * list as is, possibly null, and every other getter falls through to the interface defaults.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.lib.base.annotation.NotProguard

/**
 * 1. 果蔬识别数据
 * 2. 支持混淆处理
 */
@NotProguard
data class FruitsRecognizeData(var fruits: List<Fruit>? = null): OutputData<Fruit> {

    /**
     * 获取返回结果信息
     */
    override fun optResult(): String? {
        return super.optResult()
    }

    /**
     * 获取单个数据
     */
    override fun optSingleItem(): Fruit? {
        return super.optSingleItem()
    }

    /**
     * 获取列表数据
     */
    override fun optItemList(): List<Fruit>? {
        return fruits
    }

    /**
     * 获取参考图像
     */
    override fun optBitmap(): Bitmap? {
        return super.optBitmap()
    }
}
