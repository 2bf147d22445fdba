/*
 * Hands the list of extracted entry paths to the callback's onSuccess.
 */
package com.lib.bizcommon.storage

internal suspend fun notifyUnzipSuccess(
    callback: ScanStorage.IStorageCallback<List<String>>?,
    result: ArrayList<String>,
) {
    callback?.onSuccess(result)
}
