/*
 * Read-only contract for picked file data. Identity, location, size and time getters are required;
 * width, height, duration and cover path default to 0 or null for types without them.
 */
package com.lib.filepicker.data

import android.net.Uri

/**
 * 文件选择器数据接口
 */
interface IFilePickData {

    fun optId(): Long

    fun optUri(): Uri?

    fun optUriString(): String?

    fun optMimeType(): String?

    fun optFilePath(): String?

    fun optDisplayName(): String?

    fun optFileSize(): Long

    fun optUpdatedTime(): Long

    fun optAddedTime(): Long


    fun optWidth(): Int = 0

    fun optHeight(): Int = 0

    fun optDurationMs(): Long = 0

    fun optCoverPath(): String? = null
}
