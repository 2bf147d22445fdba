/*
 * Extends the image data with a duration in milliseconds and an optional cover path, returned
 * through optDurationMs and optCoverPath. Parcelling adds the duration as a long and the cover
 * path as a nullable string after all the image fields.
 */
package com.lib.filepicker.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

/**
 * 视频选择结果数据
 */
class VideoPickData : ImagePickData, Parcelable {

    @Expose
    var durationMs = 0L

    @Expose
    var coverPath: String? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // These reads come after everything ImagePickData reads, matching the order writeToParcel
        // writes them.
        durationMs = parcel.readLong()
        // A null cover path written by writeString comes back here as null.
        coverPath = parcel.readString()
    }

    override fun optCoverPath() = coverPath

    override fun optDurationMs() = durationMs

    override fun toString(): String {
        return "VideoPickData(id=$id, uri=$uri, path=$filePath, displayName=$displayName, fileSize=$fileSize, updatedTime=$updatedTime, addedTime=$addedTime, width=$width, height=$height, durationMs=$durationMs, coverPath=$coverPath)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(durationMs)
        parcel.writeString(coverPath)
    }

    /**
     * Parcels written by a VideoPickData must be read through this creator, because the
     * ImagePickData creator stops after height and leaves the duration and cover unread.
     */
    companion object CREATOR : Parcelable.Creator<VideoPickData> {
        override fun createFromParcel(parcel: Parcel): VideoPickData {
            return VideoPickData(parcel)
        }

        override fun newArray(size: Int): Array<VideoPickData?> {
            return arrayOfNulls(size)
        }

    }
}
