/*
 * Holds one fruit or vegetable classification result, a name and a score, behind the
 * OutputItemData getters. Calorie, encyclopedia and extra info are left to the interface defaults.
 * It is Parcelable, and writeToParcel and the Parcel constructor use the same two-field order.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

/**
 * 1. 果蔬分类识别数据
 * 2. 支持序列化
 * 3. 支持混淆处理
 */
@NotProguard
data class Fruit(private var fruit: String? = "", private var score: Float = 0f): OutputItemData {

    /**
     * Reads the name and then the score, mirroring writeToParcel. A null name stays null here, and
     * optName turns it into an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readFloat()) {
    }

    /**
     * 获取名称
     */
    override fun optName(): String {
        return fruit ?: ""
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
        return super.optCalorie()
    }

    /**
     * 获取矩形信息
     */
    override fun optPosition(): RectF? {
        // No position is stored for a fruit, so null is always returned.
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
        parcel.writeString(fruit)
        parcel.writeFloat(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Fruit> {
        override fun createFromParcel(parcel: Parcel): Fruit {
            return Fruit(parcel)
        }

        override fun newArray(size: Int): Array<Fruit?> {
            return arrayOfNulls(size)
        }
    }
}
