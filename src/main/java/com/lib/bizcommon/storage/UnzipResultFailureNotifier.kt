/*
 * Reports an unzip failure to the callback, if one is given.
 */
package com.lib.bizcommon.storage

internal suspend fun notifyUnzipResultFailure(callback: ScanStorage.IStorageCallback<List<String>>?) {
    callback?.onFailed()
}
