/*
 * Parcelable result entry of a maths check, with its box. The Parcel format is written by hand, so
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.smart.scan.lib.data.homework.math

import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard
import com.smart.scan.lib.data.OutputItemData

/** One checked question: item is YES, NO or EMPTY; itemCoord is its box on the photo. */
@NotProguard
data class Item(
    var item: String? = null,
    var itemCoord: ItemCoord? = null
) : OutputItemData {

    /**
     * Never null: an Item without a value reports an empty type.
     */
    override fun optType(): String = item ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(item)
        val coord = itemCoord
        // A presence flag: 0 means no box follows, and 1 means four floats follow in x, y, width,
        // height order. Item("YES", null) writes only the string and 0.
        parcel.writeInt(if (coord == null) 0 else 1)
        if (coord != null) {
            parcel.writeFloat(coord.x)
            parcel.writeFloat(coord.y)
            parcel.writeFloat(coord.width)
            parcel.writeFloat(coord.height)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            val item = parcel.readString()
            // Reads back in the order written: the string, the flag, then the four floats straight
            // into ItemCoord's constructor, whose parameter order matches.
            val coord = if (parcel.readInt() == 1) {
                ItemCoord(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat())
            } else null
            return Item(item, coord)
        }

        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
    }
}

@NotProguard
data class ItemCoord(
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f
)
