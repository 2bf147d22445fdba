/*
 * Wraps the list of recognized dishes as OutputData of Food. Only the item list comes from its own
 * state; the other getters fall through to the interface defaults.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap
import com.lib.base.annotation.NotProguard

/**
 * 1. 菜肴识别数据
 * 2. 支持混淆处理
 */
@NotProguard
data class FoodRecognizeData(var foods: List<Food>? = null): OutputData<Food> {

    /**
     * 获取返回结果信息
     */
    override fun optResult(): String? {
        return super.optResult()
    }

    /**
     * 获取单个数据
     */
    override fun optSingleItem(): Food? {
        return super.optSingleItem()
    }

    /**
     * 获取列表数据
     */
    override fun optItemList(): List<Food>? {
        return foods
    }

    /**
     * 获取参考图像
     */
    override fun optBitmap(): Bitmap? {
        return super.optBitmap()
    }
}
