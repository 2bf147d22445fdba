/*
 * Bridges a download to a storage callback: on success, unzipAndList runs on the IO dispatcher and
 * reports extracted entry paths, an empty list for non-.zip extensions; download failure goes
 * straight to onFailed.
 */
package com.lib.bizcommon.storage

import kotlinx.coroutines.Dispatchers

import com.lib.service.interaction.callbacks.IDownloadCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ZipDownloadCallback(
    private val extension: String,
    private val name: String,
    private val callback: ScanStorage.IStorageCallback<List<String>>?,
) : IDownloadCallback {
    override fun onSuccessful(path: String) {
        CoroutineScope(Dispatchers.IO).launch {
            unzipAndList(extension, path, name, callback)
        }
    }

    override fun onFailed() {
        callback?.onFailed()
    }
}
