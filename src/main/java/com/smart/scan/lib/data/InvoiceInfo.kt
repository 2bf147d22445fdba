/*
 * Holds one key and value pair from an invoice check result and makes it Parcelable. Every
 * OutputItemData getter falls through to the interface default, so the pair can only be reached
 * through the key and value properties.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

/**
 * 1. 发票信息数据结构
 * 2. 支持序列化
 * 3. 支持混淆处理
 */
@NotProguard
class InvoiceInfo(): OutputItemData {

    /**
     * Starts as an empty string but becomes null after reading a parcel that held a null.
     */
    var key: String? = ""

    var value: String? = ""

    /**
     * Delegates to the empty constructor first, then fills key and value in the order
     * writeToParcel wrote them. Swapping either side would exchange the two fields.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        value = parcel.readString()
    }

    /**
     * 获取名称
     */
    override fun optName(): String? {
        return super.optName()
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
        return super.optScore()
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
        return super.optPosition()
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
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceInfo> {
        override fun createFromParcel(parcel: Parcel): InvoiceInfo {
            return InvoiceInfo(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
