/*
 * Defines the accessors each recognized item exposes and makes every item Parcelable. The defaults
 * return empty strings for the text fields, 0 for the score, and null for the position and
 * BaikeData. Callers therefore have to handle both empty and null values.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

/**
 * 每个处理结果的类型
 */
@NotProguard
interface OutputItemData : Parcelable {

    /**
     * 类型
     */
    fun optType(): String {
        return ""
    }

    /**
     * 选中框坐标
     */
    fun optPosition(): RectF? {
        return null
    }

    /**
     * 相似度
     */
    fun optScore(): Float {
        return 0.0F
    }

    /**
     * 百科信息
     */
    fun optBaikeInfo(): BaikeData? {
        return null
    }

    /**
     * 名称
     */
    fun optName(): String? {
        return ""
    }

    /**
     * 热量信息
     */
    fun optCalorie(): String {
        return ""
    }

    /**
     * 其他信息
     */
    fun optOtherInfo(): String? {
        return ""
    }
}
