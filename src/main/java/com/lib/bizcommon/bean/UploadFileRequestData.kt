/*
 * Describes a file to upload from a File, Uri, path or raw bytes, plus type tags. Name, size and
 * MIME type are recomputed on each read, and toParamsMap exports only non-empty tags.
 */
package com.lib.bizcommon.bean

import android.net.Uri
import com.lib.base.annotation.NotProguard
import com.lib.base.util.FileUtils
import java.io.File
import java.io.IOException
import java.util.HashMap

@NotProguard
data class UploadFileRequestData(
    var type: String? = null,
    var statisticsType: String? = null,
    /**
     * 文件路径
     */
    var filePath: String? = null,
    /**
     * 文件uri
     */
    var fileUri: Uri? = null,
    /**
     * 文件
     */
    var file: File? = null,
    /**
     * 文件数据
     */
    var fileData: ByteArray? = null,
    /**
     * 默认的mime类型
     */
    var defMimeType: String = ""
) {

    /**
     * 获取文件名称
     */
    val fileName: String get() {
        return if (file != null) {
            FileUtils.getFileName(file?.name)
        } else {
            // Without a File, the Uri string is preferred over filePath; fileData never supplies a
            // name.
            FileUtils.getFileName(fileUri?.toString() ?: filePath)
        }
    }

    /**
     * 获取文件大小
     */
    val fileSize: Long @Throws(IOException::class) get() {
        // Order is File, then bytes, then a non-blank path; a Uri alone yields 0, and FileUtils
        // may throw IOException.
        return if (file != null) {
            FileUtils.getFileSize(file!!)
        } else if (fileData != null) {
            fileData?.size?.toLong() ?: 0
        } else if (filePath.isNullOrBlank().not()) {
            FileUtils.getFileSizeByPath(filePath)
        } else {
            0
        }
    }

    val mimeType: String get() {
        val targetUri = fileUri?.toString() ?: filePath
        // An empty guess from the Uri or path falls back to defMimeType, which itself defaults to
        // empty.
        return FileUtils.guessFileMimeType(targetUri).let {
            if (it.isEmpty()) {
                defMimeType
            } else {
                it
            }
        }
    }

    /**
     * 转换为参数
     * @return MutableMap<String, String>
     */
    fun toParamsMap(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // Null or empty tags are left out, so the map may be empty.
        if (this.type.isNullOrEmpty().not()) {
            map["type"] = this.type!!
        }
        if (this.statisticsType.isNullOrEmpty().not()) {
            map["statisticsType"] = this.statisticsType!!
        }
        return map
    }
}
