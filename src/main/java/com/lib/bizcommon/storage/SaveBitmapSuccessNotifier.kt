/*
 * Passes the saved file name to the callback's onSuccess, if any.
 */
package com.lib.bizcommon.storage

internal suspend fun notifySaveBitmapSuccess(
    callback: ScanStorage.IStorageCallback<String>?,
    path: String,
) {
    callback?.onSuccess(path)
}
