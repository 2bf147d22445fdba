/*
 * Holds one animal or plant recognition item, made up of a tag, a score and optional BaikeData. It
 * is Parcelable, so it can be written to a Parcel and rebuilt from one through the CREATOR
 * companion.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

/**
 * 动植物识别结果的单个 item
 *
 */
@NotProguard
data class AnimalPlant(
    private val tag: String? = "",
    private val score: Float = 0f,
    private val baikeInfo: BaikeData? = null,
) : OutputItemData {
    /**
     * Fields are read in the same order writeToParcel writes them: tag, score, baikeInfo. Changing
     * one order without the other scrambles the rebuilt item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readParcelable(BaikeData::class.java.classLoader)
    )

    override fun optBaikeInfo(): BaikeData? {
        return baikeInfo
    }

    /**
     * A null tag, which can come back from a parcel, is returned as an empty string.
     */
    override fun optName(): String {
        return tag ?: ""
    }

    /**
     * Items of this type carry no position.
     */
    override fun optPosition(): RectF? {
        return null
    }

    override fun optScore(): Float {
        return score
    }

    /**
     * The order here must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeFloat(score)
        parcel.writeParcelable(baikeInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AnimalPlant> {
        override fun createFromParcel(parcel: Parcel): AnimalPlant {
            return AnimalPlant(parcel)
        }

        /**
         * The array holds size null slots, ready to be filled.
         */
        override fun newArray(size: Int): Array<AnimalPlant?> {
            return arrayOfNulls(size)
        }
    }

}
