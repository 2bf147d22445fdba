/*
 * Forwards a save failure to the callback; does nothing when null.
 */
package com.lib.bizcommon.storage

internal suspend fun notifySaveBitmapFailure(callback: ScanStorage.IStorageCallback<String>?) {
    callback?.onFailed()
}
