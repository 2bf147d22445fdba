/*
 * Holds one recognized landmark tag behind the OutputItemData getters and makes it Parcelable with
 * a single string field.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

/**
 * 1. 地标识别数据
 * 2. 支持序列化
 * 3. 支持混淆处理
 */
@NotProguard
data class Landmark(private var tag: String? = ""):  OutputItemData {

    /**
     * Reads the only field that writeToParcel writes. A null tag stays null, and optName maps it
     * to an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    /**
     * 获取名称
     */
    override fun optName(): String {
        return tag ?: ""
    }

    /**
     * 获取类型
     */
    override fun optType(): String {
        return super.optType()
    }

    /**
     * 获取得分
     */
    override fun optScore(): Float {
        // No score is stored, so one is derived from the tag. A non-empty tag gives 100, while a
        // null or empty tag gives 0.
        return if (tag.isNullOrEmpty()) 0f else 100f
    }

    /**
     * 获取热量
     */
    override fun optCalorie(): String {
        return super.optCalorie()
    }

    /**
     * 获取矩形信息
     */
    override fun optPosition(): RectF? {
        // No position is kept for a landmark.
        return null
    }

    /**
     * 获取百科信息
     */
    override fun optBaikeInfo(): BaikeData? {
        return super.optBaikeInfo()
    }

    /**
     * 获取其它信息
     */
    override fun optOtherInfo(): String? {
        return super.optOtherInfo()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Landmark> {
        override fun createFromParcel(parcel: Parcel): Landmark {
            return Landmark(parcel)
        }

        override fun newArray(size: Int): Array<Landmark?> {
            return arrayOfNulls(size)
        }
    }
}
