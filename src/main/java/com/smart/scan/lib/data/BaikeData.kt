/*
 * Holds a description and a URL and carries them across Android parcels; CREATOR rebuilds an
 * instance through the parcel constructor, which reads fields in the same order writeToParcel
 * writes them.
 */
package com.smart.scan.lib.data

import android.os.Parcel
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

/**
 * describe: 百科数据
 */
@NotProguard
data class BaikeData(
        var desc: String? = null,
        var url: String? = null
) : Parcelable {

    /**
     * Reads desc and then url, and either may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaikeData> {
        override fun createFromParcel(parcel: Parcel): BaikeData {
            return BaikeData(parcel)
        }

        override fun newArray(size: Int): Array<BaikeData?> {
            return arrayOfNulls(size)
        }
    }
}
