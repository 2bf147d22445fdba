/*
 * Holds one recognized dish with its name, score, calorie text and optional encyclopedia entry,
 * and exposes them through the OutputItemData getters, which turn null text into an empty string.
 * It passes between components as a Parcelable. writeToParcel writes the four fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

/**
 * 1. 食物营养数据
 * 2. 支持序列化
 * 3. 支持混淆处理
 */
@NotProguard
data class Food(private var food: String? = "", private var score: Float = 0f,
                private var calorie: String? = "",
                private var baikeInfo: BaikeData? = null): OutputItemData {

    /**
     * Reads must match writeToParcel field for field, because reordering either side shifts every
     * later value. The class loader is passed so the nested BaikeData can be rebuilt.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readParcelable(BaikeData::class.java.classLoader)) {
    }

    /**
     * 获取名称
     */
    override fun optName(): String {
        return food ?: ""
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
        return score
    }

    /**
     * 获取热量
     */
    override fun optCalorie(): String {
        return calorie ?: ""
    }

    /**
     * 获取矩形信息
     */
    override fun optPosition(): RectF? {
        // No bounding box is kept for a dish, so callers always get null here.
        return null
    }

    /**
     * 获取百科信息
     */
    override fun optBaikeInfo(): BaikeData? {
        return baikeInfo
    }

    /**
     * 获取其它信息
     */
    override fun optOtherInfo(): String? {
        return super.optOtherInfo()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(food)
        parcel.writeFloat(score)
        parcel.writeString(calorie)
        parcel.writeParcelable(baikeInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Food> {
        override fun createFromParcel(parcel: Parcel): Food {
            return Food(parcel)
        }

        override fun newArray(size: Int): Array<Food?> {
            return arrayOfNulls(size)
        }
    }
}
