/*
 * Holds one scene-recognition result (tag, score, category, optional BaikeData) and exposes it
 * through OutputItemData, with Parcelable support so it can be passed between Android components.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

@NotProguard
data class Scene(
    private val tag: String? = "",
    private val score: Float = 0f,
    private val cate: String? = "",
    private val baikeInfo: BaikeData? = null
) : OutputItemData, Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other misreads the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readParcelable(BaikeData::class.java.classLoader)
    ) {
    }

    /**
     * A null tag is reported as an empty name.
     */
    override fun optName(): String {
        return tag ?: ""
    }

    override fun optScore(): Float {
        return score
    }

    override fun optPosition(): RectF? {
        return null
    }

    override fun optBaikeInfo(): BaikeData? {
        return baikeInfo
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeFloat(score)
        // cate is written and read back, but no accessor here exposes it.
        parcel.writeString(cate)
        parcel.writeParcelable(baikeInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Scene> {
        override fun createFromParcel(parcel: Parcel): Scene {
            return Scene(parcel)
        }

        override fun newArray(size: Int): Array<Scene?> {
            return arrayOfNulls(size)
        }
    }


}
