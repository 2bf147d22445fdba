package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

/**
 * Holds a recognized logo name and its score as an OutputItemData with no position. It rebuilds
 * itself from a Parcel through CREATOR, reading fields in the same order writeToParcel writes
 * them.
 */
@NotProguard
data class Logo constructor(
    private var logo: String? = "",
    private var score: Float = 0f,
) : OutputItemData {

    companion object {

        @JvmField
        val CREATOR = LogoCreator()
    }

    /**
     * Maps a null logo to an empty string, so callers get a non-null name.
     */
    override fun optName(): String {
        return logo ?: ""
    }

    override fun optScore(): Float {
        return score
    }

    override fun optPosition(): RectF? {
        return null
    }

    class LogoCreator : Parcelable.Creator<Logo> {

        override fun createFromParcel(source: Parcel): Logo {
            return Logo(source)
        }

        override fun newArray(size: Int): Array<Logo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Unlike in Line, a null logo read here stays null. optName still turns it into an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        logo = parcel.readString(),
        score = parcel.readFloat(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logo)
        parcel.writeFloat(score)
    }

    override fun describeContents(): Int {
        return 0
    }
}
