/*
 * Models one recognised currency with a name, code, denomination and year, all nullable strings.
 * Through OutputItemData it gives the name, turns the presence of a name into a score, and joins
 * the other fields into labelled text.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

/**
 * describe: 货币数据模型
 */
@NotProguard
data class Currency(
        private var name: String? = "", //品名
        private var code: String? = "",
        private var denomination: String? = "", //面值
        private var year: String? = ""
) : OutputItemData {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun optName(): String = name ?: ""

    /**
     * Presence of a name stands in for a score: a null or empty name gives 0, and any other name
     * gives 100.
     */
    override fun optScore(): Float = if (name.isNullOrEmpty()) 0f else 100f

    /**
     * Adds a labelled line for each non-empty field, with a newline only when text is already
     * there. For example, an empty code, denomination "1" and year "2000" give "面值：1\n年份：2000".
     */
    override fun optOtherInfo(): String = StringBuilder().apply {
        if (!code.isNullOrEmpty()) {
            append("编码：")
            append(code)
        }
        if (!denomination.isNullOrEmpty()) {
            if (isNotEmpty()) {
                append("\n")
            }
            append("面值：")
            append(denomination)
        }
        if (!year.isNullOrEmpty()) {
            if (isNotEmpty()) {
                append("\n")
            }
            append("年份：")
            append(year)
        }
    }.toString()

    override fun optPosition(): RectF? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(denomination)
        parcel.writeString(year)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            return Currency(parcel)
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }

}
