/*
 * Copies one file to the gallery through FileUtils.copyToGallery, passing the app context, the
 * MIME type derived from the path and the app key, and returns the Uri or null.
 */
package com.lib.bizcommon.storage

import appcontext.AppContextHolder
import android.net.Uri
import com.lib.base.util.FileUtils
import app.util4.AppConfig

internal suspend fun moveToGalleryBlock(filePath: String): Uri? {
    return FileUtils.copyToGallery(
        AppContextHolder.getContext(),
        filePath,
        ScanStorage.getImageMimeType(filePath),
        AppConfig.getAppKey(),
        0L,
        0L
    )
}
