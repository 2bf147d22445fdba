/*
 * Describes one folder in the file picker: its path, cover path and file count, made Parcelable by
 * hand. The companion defines the special "全部" and "其他" names and builds the "全部" entry.
 * getFolderNameFromPath turns a path into its last segment, or returns "其他" when the path is empty
 * or parsing fails.
 */
package com.lib.filepicker.data

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * 文件夹数据实体类
 */
data class FolderData(
    // 文件夹路径
    var folderPath: String?,
    // 文件封面路径
    var coverPath: String?,
    // 文件夹下的文件数量
    var fileNum: Int = 0
) : Parcelable {

    /**
     * 获取显示的文件夹路径
     * @return String? 显示用的文件夹路径
     */
    fun getDisplayFolderPath(): String? {
        // The "全部" entry has no real path, so callers get null to display instead of the marker
        // string.
        return if (isAllFolder()) null else folderPath
    }

    /**
     * 判断是否为"全部"文件夹
     * @return Boolean 是否为"全部"文件夹
     */
    fun isAllFolder(): Boolean {
        return folderPath == ALL_FOLDER
    }

    /**
     * Fields are read in the same order writeToParcel writes them: path, cover, count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(folderPath)
        parcel.writeString(coverPath)
        parcel.writeInt(fileNum)
    }

    companion object {
        /**
         * 全部文件夹
         */
        const val ALL_FOLDER = "全部"
        /**
         * 其他文件夹
         */
        const val OTHER_FOLDER = "其他"

        @JvmField
        val CREATOR = object : Parcelable.Creator<FolderData> {
            override fun createFromParcel(parcel: Parcel): FolderData {
                return FolderData(parcel)
            }

            override fun newArray(size: Int): Array<FolderData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 创建全部文件夹
         * @param coverPath String? 封面路径
         * @param fileNum Int 文件数量
         * @return FolderData 全部文件夹数据
         */
        fun createAllFolder(coverPath: String?, fileNum: Int = 0): FolderData {
            return FolderData(ALL_FOLDER, coverPath, fileNum)
        }

        /**
         * 根据文件路径获取文件夹名称
         * @param filePath String? 文件路径
         * @return String 文件夹名称
         */
        fun getFolderNameFromPath(filePath: String?): String {
            // A null or empty path falls into the "其他" group instead of failing.
            if (filePath.isNullOrEmpty()) return OTHER_FOLDER
            try {
                val fileSeparator = File.separator
                // For example, with separator "/", the path "/sdcard/DCIM/Camera" splits into ["",
                // "sdcard", "DCIM", "Camera"], and the last element "Camera" is returned.
                val pathArray = if (filePath.contains(fileSeparator)) {
                    filePath.split(fileSeparator).toTypedArray()
                } else {
                    null
                }
                // split always yields at least one element, so the empty check only handles the
                // no-separator case, where the whole string is returned.
                return if (pathArray.isNullOrEmpty()) filePath else pathArray[pathArray.size - 1]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return OTHER_FOLDER
        }
    }
}
