/*
 * Runs ScanStorage.moveToGallery on one path and discards its result.
 */
package com.lib.bizcommon.storage

internal suspend fun moveToGalleryAsyncBlock(filePath: String) {
    ScanStorage.moveToGallery(filePath)
}
