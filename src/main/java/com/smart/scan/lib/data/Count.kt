/*
 * Models one counted object in an image: a name, a score and an optional bounding box. Other code
 * reads them through the OutputItemData accessors, and the fields are parcelled one by one.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

@NotProguard
data class Count(
        private var name: String = "",
        private var score: Float = 0f,
        private var position: RectF?
) : OutputItemData {

    /**
     * Must read in the order writeToParcel writes: name, score, position. A null name becomes an
     * empty string, and the RectF class loader is passed so the box can be rebuilt.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readFloat(),
            parcel.readParcelable(RectF::class.java.classLoader)
    )

    override fun optName(): String = name

    override fun optScore(): Float = score

    override fun optPosition(): RectF? = position

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(score)
        parcel.writeParcelable(position, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Count> {
        override fun createFromParcel(parcel: Parcel): Count {
            return Count(parcel)
        }

        override fun newArray(size: Int): Array<Count?> {
            return arrayOfNulls(size)
        }
    }
}
