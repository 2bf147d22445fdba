/*
 * Holds one wine-recognition result as six optional text fields and presents it through
 * OutputItemData: the name, a fixed score based on whether a name exists, and a multi-line summary
 * of the other fields. Parcelable support writes and reads the fields in one fixed order.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

@NotProguard
data class Wine(
    private val name: String? = "",
    private val country: String? = "",
    private val region: String? = "",
    private val winery: String? = "",
    private val grape: String? = "",
    private val desc: String? = ""
) : OutputItemData, Parcelable {
    /**
     * Field order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun optName(): String {
        return name ?: ""
    }

    /**
     * No confidence is carried, so the score is 100 when a name is present and 0 when it is null
     * or empty.
     */
    override fun optScore(): Float {
        return if (name.isNullOrEmpty()) 0f else {
            100f
        }
    }

    override fun optPosition(): RectF? {
        return null
    }

    /**
     * Builds one labelled line per non-empty field in the order country, region, winery, grape,
     * desc; a newline goes in only when text precedes it, so with just region and grape set the
     * result is two lines with no leading or trailing newline, and with none set it is empty.
     */
    override fun optOtherInfo(): String {
        return StringBuilder().apply {
            if (!country.isNullOrEmpty()) {
                append("国家：")
                append(country)
            }
            if (!region.isNullOrEmpty()) {
                if (isNotEmpty()) {
                    append("\n")
                }
                append("产区：")
                append(region)
            }
            if (!winery.isNullOrEmpty()) {
                if (isNotEmpty()) {
                    append("\n")
                }
                append("酒庄：")
                append(winery)
            }
            if (!grape.isNullOrEmpty()) {
                if (isNotEmpty()) {
                    append("\n")
                }
                append("葡萄品种：")
                append(grape)
            }
            if (!desc.isNullOrEmpty()) {
                if (isNotEmpty()) {
                    append("\n")
                }
                append("酒品描述：")
                append(desc)
            }
        }.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(country)
        parcel.writeString(region)
        parcel.writeString(winery)
        parcel.writeString(grape)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wine> {
        override fun createFromParcel(parcel: Parcel): Wine {
            return Wine(parcel)
        }

        override fun newArray(size: Int): Array<Wine?> {
            return arrayOfNulls(size)
        }
    }


}
