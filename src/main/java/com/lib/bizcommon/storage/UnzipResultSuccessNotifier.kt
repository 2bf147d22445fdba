/*
 * Delivers an unzip result list to the callback's onSuccess, if present.
 */
package com.lib.bizcommon.storage

internal suspend fun notifyUnzipResultSuccess(
    callback: ScanStorage.IStorageCallback<List<String>>?,
    result: ArrayList<String>,
) {
    callback?.onSuccess(result)
}
