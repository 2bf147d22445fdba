/*
 * Writes text to a file named from the type and given extension, then reports the name or a
 * failure to the optional callback on the main dispatcher, sharing the bitmap notifiers.
 */
package com.lib.bizcommon.storage

import kotlinx.coroutines.Dispatchers

import com.lib.base.util.FileUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun saveText(
    type: String,
    extension: String,
    text: String,
    callback: ScanStorage.IStorageCallback<String>?,
) {
    try {
        val name = ScanStorage.buildFileName(type, extension)
        FileUtils.writeString(name, text)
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
