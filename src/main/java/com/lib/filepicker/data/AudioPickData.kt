/*
 * Extends FilePickData with an audio duration in milliseconds, reported through optDurationMs and
 * serialized for Gson via @Expose. The parcel constructor reads the base fields and then the
 * duration, which matches writeToParcel, because that writes the duration after the base fields.
 */
package com.lib.filepicker.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

/**
 * 音频数据实体类
 */
class AudioPickData : FilePickData {

    @Expose
    var durationMs: Long = 0

    constructor() : super()

    override fun optDurationMs(): Long {
        return durationMs
    }

    constructor(parcel: Parcel) : super(parcel) {
        durationMs = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base fields must be written first so the duration sits where the parcel constructor
        // reads it.
        super.writeToParcel(parcel, flags)
        parcel.writeLong(durationMs)
    }

    override fun toString(): String {
        return "AudioPickData(id=${id}, uri=${uri}, path=${filePath}, displayName=${displayName}, fileSize=${fileSize}, updatedTime=${updatedTime}, addedTime=${addedTime}, durationMs=$durationMs)"
    }

    companion object CREATOR : Parcelable.Creator<AudioPickData> {
        override fun createFromParcel(parcel: Parcel): AudioPickData {
            return AudioPickData(parcel)
        }

        override fun newArray(size: Int): Array<AudioPickData?> {
            return arrayOfNulls(size)
        }

    }
}
