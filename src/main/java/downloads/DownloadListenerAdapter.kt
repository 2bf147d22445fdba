/*
 * Forwards one download's progress, path, pause and end events to an optional callback. It
 * remembers the newest path and whether an end has already been reported.
 */
package downloads

import com.lib.service.interaction.callbacks.IDownloadCallback
import com.valnelix.downloads.DownloadNotifierAdapter

/**
 * Passes the download manager's notifications for one download on to an IDownloadCallback;
 * success reports the latest known destination path (the requested one until the manager moves it).
 * The end (success, failure or cancel) is passed on once: a status notice the manager reads late
 * reads the end again.
 */
class DownloadListenerAdapter(private var path: String, private val callback: IDownloadCallback?) :
    DownloadNotifierAdapter() {
    /**
     * Set by the first end event, after which later success, failure or cancel notices are
     * dropped. For example, a failure followed by a late success gives only onFailed.
     */
    private var ended = false

    override fun notifyProgress(currentBytes: Long, totalBytes: Long, speed: Long) {
        callback?.onProgress(currentBytes, totalBytes, speed)
    }

    override fun notifyPathChange(path: String?) {
        // Null or empty paths are ignored, so success still reports the last real path.
        if (path.isNullOrEmpty()) return
        this.path = path
        callback?.onPathChange(path)
    }

    override fun onDownloadSucceed(firstSuccess: Boolean) {
        if (ended) return
        ended = true
        callback?.onSuccessful(path)
    }

    override fun onDownloadFailed(reason: String?) {
        if (ended) return
        ended = true
        callback?.onFailed()
    }

    /**
     * Not checked against ended, so every pause is passed on.
     */
    override fun onDownloadPaused(reason: String?) {
        callback?.onPaused()
    }

    override fun onDownloadCancelled() {
        if (ended) return
        ended = true
        callback?.onCanceled()
    }
}
