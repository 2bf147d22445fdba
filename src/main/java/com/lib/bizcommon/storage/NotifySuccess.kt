/*
 * Passes the path to onSuccess, or does nothing when the callback is null.
 */
package com.lib.bizcommon.storage

import com.lib.bizcommon.storage.ScanStorage.IStorageCallback

internal fun notifySuccess(callback: IStorageCallback<String>?, path: String) {
    callback?.onSuccess(path)
}
