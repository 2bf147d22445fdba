/*
 * Holds a picked image's pixel width and height on top of the FilePickData fields, for passing in
 * a Parcel or serializing through the @Expose fields with Gson. A dimension of zero or less counts
 * as unknown: setSize refuses it, and both limit checks return false for such a size. Parcelling
 * writes the superclass fields first, then width and height, and the Parcel constructor reads them
 * back in that order.
 */
package com.lib.filepicker.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

/**
 * 图片选择结果数据
 */
open class ImagePickData : FilePickData, Parcelable {

    @Expose
    var width = 0

    @Expose
    var height = 0

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // These reads run after super(parcel) has consumed the base fields, in the same order
        // writeToParcel writes them.
        width = parcel.readInt()
        height = parcel.readInt()
    }

    /**
     * 判断是否小于指定的最小像素
     * @param size 最小像素
     * @return 小于时返回true
     */
    fun isBelowLimit(size: Int) = !isInvalidSize() && (width < size || height < size)

    /**
     * 判断是否不合法
     * @return 不合法时返回true
     */
    fun isInvalidSize() = width <= 0 || height <= 0

    /**
     * 判断是否大于指定的限制
     * @param size 限制像素
     * @return 大于时返回true
     */

    fun isAboveLimit(size: Int) = !isInvalidSize() && (width > size || height > size)

    /**
     * 设置图片大小
     * @param size 图片宽高信息
     */
    fun setSize(size: Pair<Int, Int>) {
        // The pair's first value is taken as the width and its second as the height.
        setSize(size.first, size.second)
    }

    /**
     * 设置图片大小
     * @param width 图片宽度
     * @param height 图片高度
     */
    fun setSize(width: Int, height: Int) {
        // If either side is non-positive, the whole pair is rejected, so setSize(0, 480) keeps the
        // old values.
        if (width <= 0 || height <= 0) {
            return
        }
        this.width = width
        this.height = height
    }

    /**
     * 获取图片高度
     * @return 图片高度
     */
    override fun optHeight() = height

    /**
     * 获取图片宽度
     * @return 图片宽度
     */
    override fun optWidth() = width

    override fun toString(): String {
        return "ImagePickData(id=$id, uri=$uri, path=$filePath, displayName=$displayName, fileSize=$fileSize, updatedTime=$updatedTime, addedTime=$addedTime, width=$width, height=$height)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    /**
     * Naming the companion CREATOR gives the static field that Android looks up to rebuild the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<ImagePickData> {
        override fun createFromParcel(parcel: Parcel): ImagePickData {
            return ImagePickData(parcel)
        }

        override fun newArray(size: Int): Array<ImagePickData?> {
            return arrayOfNulls(size)
        }

    }
}
