/*
 * Holds one conversion pairing: the source extensions and format name, the target extension and
 * format name, and an icon resource for each side. As a Parcelable data class it can travel
 * through Bundles, so the Parcel constructor and writeToParcel must handle the six fields in the
 * same order. equals, hashCode and toString are overridden because the generated versions would
 * treat the srcExts array by identity.
 */
package com.smart.scan.files

import android.os.Parcel
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

@NotProguard
data class FileFormatData(
    var srcExts: Array<String>? = null,
    var srcFormatName: String? = "",
    var tarExt: String? = "",
    var tarFormatName: String? = "",
    var srcIconResId: Int = 0,
    var tarIconResId: Int = 0,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping two reads of the
     * same type would quietly put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArray(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    // Arrays are compared, hashed and printed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileFormatData

        // Two null arrays count as equal, but a null array never equals a non-null one, not even
        // an empty one.
        if (srcExts != null) {
            if (other.srcExts == null) return false
            if (!srcExts.contentEquals(other.srcExts)) return false
        } else if (other.srcExts != null) return false
        if (srcFormatName != other.srcFormatName) return false
        if (tarExt != other.tarExt) return false
        if (tarFormatName != other.tarFormatName) return false
        if (srcIconResId != other.srcIconResId) return false
        return tarIconResId == other.tarIconResId
    }

    override fun hashCode(): Int {
        // Folds the fields with the usual multiplier of 31, so objects that are equal above give
        // the same hash, including arrays with the same elements.
        var result = srcExts?.contentHashCode() ?: 0
        result = 31 * result + (srcFormatName?.hashCode() ?: 0)
        result = 31 * result + (tarExt?.hashCode() ?: 0)
        result = 31 * result + (tarFormatName?.hashCode() ?: 0)
        result = 31 * result + srcIconResId
        result = 31 * result + tarIconResId
        return result
    }

    override fun toString(): String {
        return "FileFormatData(srcExts=${srcExts?.contentToString()}, srcFormatName=$srcFormatName, " +
            "tarExt=$tarExt, tarFormatName=$tarFormatName, srcIconResId=$srcIconResId, tarIconResId=$tarIconResId)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(srcExts)
        parcel.writeString(srcFormatName)
        parcel.writeString(tarExt)
        parcel.writeString(tarFormatName)
        parcel.writeInt(srcIconResId)
        parcel.writeInt(tarIconResId)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FileFormatData> {
        override fun createFromParcel(parcel: Parcel): FileFormatData = FileFormatData(parcel)
        override fun newArray(size: Int): Array<FileFormatData?> = arrayOfNulls(size)
    }
}
