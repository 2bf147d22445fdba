/*
 * Listener for download events; every method has an empty default body, so implementers override
 * only the events they need.
 */
package com.lib.service.interaction.callbacks

interface IDownloadCallback {
    fun onProgress(
        curPos: Long,
        total: Long,
        rate: Long,
    ) {}

    fun onSuccessful(path: String) {}

    fun onFailed() {}

    fun onCanceled() {}

    fun onPaused() {}

    fun onPathChange(newPath: String) {}
}
