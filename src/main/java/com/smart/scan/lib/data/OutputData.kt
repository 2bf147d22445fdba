/*
 * Common result contract for recognition outputs, generic over the item type. Every accessor has a
 * default, so implementers override only what they provide, as the landmark and logo wrappers do
 * with optItemList.
 */
package com.smart.scan.lib.data

import android.graphics.Bitmap

import com.lib.base.annotation.NotProguard

@NotProguard
interface OutputData<out T : OutputItemData> {

    /**
     * 单个对象的信息
     */
    fun optSingleItem(): T? {
        return null
    }

    /**
     * 处理之后获得的结果图
     */
    fun optBitmap(): Bitmap? {
        return null
    }

    /**
     * 结果
     */
    fun optResult(): String? {
        return ""
    }

    /**
     * 输出的数据内容
     */
    fun optItemList(): List<T>? {
        return null
    }
}
