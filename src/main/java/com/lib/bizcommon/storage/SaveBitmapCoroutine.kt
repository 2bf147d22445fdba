/*
 * Encodes a bitmap to bytes, writes them under a name from ScanStorage.buildFileName with a .jpg
 * extension, then reports that name or a failure to the optional callback.
 */
package com.lib.bizcommon.storage

import kotlinx.coroutines.Dispatchers

import android.graphics.Bitmap

import app.util4.BitmapUtils

import com.lib.base.util.FileUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun saveBitmap(
    type: String,
    bitmap: Bitmap,
    callback: ScanStorage.IStorageCallback<String>?,
) {
    try {
        val name = ScanStorage.buildFileName(type, ".jpg")
        FileUtils.writeBytes(
            name,
            BitmapUtils.bitmapToBytes(bitmap),
        )
        // Callbacks are launched on the main dispatcher, so they run on the main thread after the
        // write returns.
        CoroutineScope(Dispatchers.Main).launch {
            notifySaveBitmapSuccess(callback, name)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        CoroutineScope(Dispatchers.Main).launch {
            notifySaveBitmapFailure(callback)
        }
    }
}
