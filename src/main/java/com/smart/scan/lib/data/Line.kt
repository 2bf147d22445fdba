/*
 * Holds one recognized line of text with its score, type, corner coordinates and orientation
 * values, and exposes them through OutputItemData. Instances travel through a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * the static field Parcelable lookup uses to rebuild a Line.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.lib.base.annotation.NotProguard

/**
 * 单行文本
 */
@NotProguard
data class Line(
    private var text: String?,
    private var score: Float = 0f,
    private var type: String = "",
    private var position: FloatArray?,
    private var direction: Int,
    private var angle: Int,
    private var handwritten: Int
) : OutputItemData {

    companion object {

        @JvmField
        val CREATOR = LineCreator()
    }

    override fun optName(): String? {
        return text
    }

    override fun optScore(): Float {
        return score
    }

    /**
     * Returns null unless position holds exactly eight values. The box uses the first point's x
     * and y, the second point's x and the third point's y. For example,
     * [10,20,110,20,110,70,10,70] gives RectF(10,20,110,70).
     */
    override fun optPosition(): RectF? {
        // 8 个值为四个角点的坐标
        return if (position?.size != 8) {
            null
        } else {
            RectF(position!![0], position!![1], position!![2], position!![5])
        }
    }

    /**
     * This is overridden because a data class compares FloatArray properties by reference. Here
     * position is compared by content, and two null arrays count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Line

        if (text != other.text) return false
        if (score != other.score) return false
        if (type != other.type) return false
        if (position != null) {
            if (other.position == null) return false
            if (!position.contentEquals(other.position)) return false
        } else if (other.position != null) return false
        if (direction != other.direction) return false
        if (angle != other.angle) return false
        return handwritten == other.handwritten
    }

    /**
     * Hashes position by content to match equals, so equal lines always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + score.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (position?.contentHashCode() ?: 0)
        result = 31 * result + direction
        result = 31 * result + angle
        result = 31 * result + handwritten
        return result
    }

    class LineCreator : Parcelable.Creator<Line> {

        override fun createFromParcel(source: Parcel): Line {
            return Line(source)
        }

        override fun newArray(size: Int): Array<Line?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. A null text is written but
     * comes back as an empty string, and position may come back null.
     */
    constructor(parcel: Parcel) : this(
        text = parcel.readString() ?: "",
        score = parcel.readFloat(),
        type = parcel.readString() ?: "",
        position = parcel.createFloatArray(),
        direction = parcel.readInt(),
        angle = parcel.readInt(),
        handwritten = parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeFloat(score)
        parcel.writeString(type)
        parcel.writeFloatArray(position)
        parcel.writeInt(direction)
        parcel.writeInt(angle)
        parcel.writeInt(handwritten)
    }

    override fun describeContents(): Int {
        return 0
    }
}
