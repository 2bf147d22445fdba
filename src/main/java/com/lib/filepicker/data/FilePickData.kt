/*
 * Holds one picked file's metadata for the file picker and serves it through IFilePickData, Gson
 * and Parcelable. The URI is kept in two forms: uri is excluded from Gson, and uriString carries
 * it. The uri getter rebuilds itself from uriString or filePath. The mime type and extension are
 * likewise derived lazily from the path or URI and then cached. Path, URI and mime type feed
 * getFileExt, getFileName and show. Parcel reads and writes must keep the same field order.
 */
package com.lib.filepicker.data

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.logging.MagicianLogger
import app.util4.DateUtils
import app.util4.FileExtensions
import com.google.gson.annotations.Expose
import com.lib.base.annotation.NotProguard
import com.lib.base.imageloader.ImageLoadListener
import com.lib.base.util.FileUtils
import imageloader.GlideLoader
import java.io.File

/**
 * 文件数据实体类
 */
@NotProguard
open class FilePickData() : IFilePickData, Parcelable {

    @Expose(deserialize = false, serialize = false)
    var uri: Uri? = null
        get() {
            // Lazily resolves the URI, preferring uriString over filePath; once set, it is not
            // recomputed even if filePath changes later.
            if (field == null) {
                if (!uriString.isNullOrEmpty() && !uriString.isNullOrBlank()) {
                    field = Uri.parse(uriString)
                } else if (!filePath.isNullOrEmpty() && !filePath.isNullOrBlank()) {
                    field = Uri.fromFile(File(filePath))
                }
            }
            return field
        }
        set(value) {
            field = value
            // Keeps uriString in step with uri so the Gson-visible string survives serialization;
            // assigning null also clears uriString.
            uriString = uri?.toString()
        }

    @Expose
    var uriString: String? = null
        /**
         * Only the uri setter writes this, so the string and the parsed Uri cannot be set
         * independently.
         */
        private set

    @Expose
    var id: Long = -1

    @Expose
    var mimeType: String? = ""
        get() {
            // When no mime type is stored, it is derived from filePath first and then from
            // uriString, and the result is cached in the field.
            if (field.isNullOrEmpty() || field.isNullOrBlank()) {
                if (!filePath.isNullOrEmpty() && !filePath.isNullOrBlank()) {
                    field = FileUtils.getMimeType(filePath)
                }
                if (field.isNullOrEmpty() || field.isNullOrBlank()) {
                    if (!uriString.isNullOrEmpty() && !uriString.isNullOrBlank()) {
                        field = FileUtils.getMimeType(uriString)
                    }
                }
            }
            return field
        }

    @Expose
    var filePath: String? = ""

    @Expose
    var displayName: String? = ""

    @Expose
    var extName: String? = ""

    @Expose
    var fileSize: Long = 0

    @Expose
    var updatedTime: Long = 0

    @Expose
    var addedTime: Long = 0

    override fun optId(): Long {
        return id
    }

    override fun optUri(): Uri? {
        return uri
    }

    override fun optUriString(): String? {
        return uriString
    }

    override fun optMimeType(): String? {
        return mimeType
    }

    override fun optFilePath(): String? {
        return filePath
    }

    override fun optDisplayName(): String? {
        return displayName
    }

    override fun optFileSize(): Long {
        return fileSize
    }

    override fun optUpdatedTime(): Long {
        return updatedTime
    }

    override fun optAddedTime(): Long {
        return addedTime
    }

    /**
     * 设置文件数据
     * @param data 要设置的文件数据
     */
    open fun setFileData(data: FilePickData) {
        // extName is not copied, so this object recomputes its extension on the next getFileExt
        // call.
        id = data.id
        // Reading data.uri may resolve it lazily from the source's path, and assigning it here
        // also sets uriString.
        uri = data.uri
        mimeType = data.mimeType
        filePath = data.filePath
        displayName = data.displayName
        fileSize = data.fileSize
        updatedTime = data.updatedTime
        addedTime = data.addedTime
    }

    fun getFileExt(): String {
        var extStr = extName
        // With a path, the extension from the name is tried before the mime mapping; without one,
        // the mime mapping comes first, since URI strings may lack a usable name.
        if (extStr.isNullOrBlank()) {
            if (!filePath.isNullOrEmpty()) {
                extStr = FileUtils.getFileExt(getPathOrUri())
                if (extStr.isNullOrEmpty()) {
                    extStr = FileExtensions.mimeToExtension(FileUtils.getMimeType(getPathOrUri()))
                }
            } else {
                extStr = FileExtensions.mimeToExtension(FileUtils.getMimeType(getPathOrUri()))
                if (extStr.isNullOrEmpty()) {
                    extStr = FileUtils.getFileExt(getPathOrUri())
                }
            }
            MagicianLogger.debugFormat("FilePickData", "getFileExt: $extStr")
            // The result is cached, but a blank result leaves extName blank, so the lookup runs
            // again on the next call.
            extName = extStr
        }
        return extName ?: ""
    }

    fun getFileName(): String {
        // The path is preferred, then displayName, then the URI text; an empty string is returned
        // when all three are missing.
        return if (!filePath.isNullOrEmpty()) {
            FileUtils.getFileName(filePath)
        } else if (!displayName.isNullOrEmpty()) {
            displayName!!
        } else if (uri != null) {
            FileUtils.getFileName(uri.toString())
        } else {
            ""
        }
    }

    /**
     * 获取格式化后的文件大小
     * @return String 格式化后的文件大小
     */
    fun getFormattedFileSize(): String {
        return FileUtils.formatFileSize(fileSize, 3)
    }

    /**
     * 获取格式化后的更新时间
     * @return String 格式化后的更新时间
     */
    fun getFormattedUpdatedTime(): String {
        return DateUtils.formatDateMillis(updatedTime, "yyyy-MM-dd HH:mm")
    }

    /**
     * 获取文件路径或者Uri字符串
     * @return String 文件路径或者Uri字符串
     */
    fun getPathOrUri(): String? {
        // Because the uri getter falls back to filePath, this returns filePath only when uriString
        // and filePath are both blank.
        return if (uri == null) filePath else uri.toString()
    }

    /**
     * The read order must match writeToParcel exactly; assigning uri here also restores uriString
     * through its setter.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        mimeType = parcel.readString()
        filePath = parcel.readString()
        displayName = parcel.readString()
        fileSize = parcel.readLong()
        updatedTime = parcel.readLong()
        addedTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(uri, flags)
        // The getter runs here, so a derived mime type is written even if it was never stored
        // explicitly; extName is not parcelled.
        parcel.writeString(mimeType)
        parcel.writeString(filePath)
        parcel.writeString(displayName)
        parcel.writeLong(fileSize)
        parcel.writeLong(updatedTime)
        parcel.writeLong(addedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 显示图片
     * @param context Context 上下文对象
     * @param ivImage ImageView 图片显示的ImageView
     * @param placeholderRes Int 默认的占位图资源
     * @param listener ImageLoadListener? 图片加载监听
     */
    fun show(
        context: Context,
        ivImage: ImageView,
        @DrawableRes placeholderRes: Int,
        listener: ImageLoadListener? = null
    ) {
        // A local copy lets the null check smart-cast, since uri is a mutable property with a
        // custom getter.
        val currentUri = uri
        if (currentUri != null) {
            GlideLoader.loadUriWithDefaultPlaceholder(context, ivImage, currentUri, placeholderRes, listener)
        } else {
            GlideLoader.loadUrlWithDefaultPlaceholder(context, ivImage, filePath, placeholderRes, listener)
        }
    }

    override fun toString(): String {
        return "FilePickData(id=${id}, uri=${uri}, path=${filePath}, displayName=${displayName}, fileSize=${fileSize}, updatedTime=${updatedTime}, addedTime=${addedTime})"
    }

    /**
     * These overrides only defer to the interface defaults; subclasses such as AudioPickData
     * override the ones that apply.
     */
    override fun optCoverPath(): String? {
        return super.optCoverPath()
    }

    override fun optWidth(): Int {
        return super.optWidth()
    }

    override fun optHeight(): Int {
        return super.optHeight()
    }

    override fun optDurationMs(): Long {
        return super.optDurationMs()
    }

    companion object CREATOR : Parcelable.Creator<FilePickData> {
        override fun createFromParcel(parcel: Parcel): FilePickData {
            return FilePickData(parcel)
        }

        override fun newArray(size: Int): Array<FilePickData?> {
            return arrayOfNulls(size)
        }

    }
}
