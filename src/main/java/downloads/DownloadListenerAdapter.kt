package downloads

import com.lib.service.interaction.callbacks.IDownloadCallback
import com.valnelix.downloads.DownloadNotifierAdapter

/**
 * Passes the download manager's notifications for one download on to an IDownloadCallback;
 * success reports the latest known destination path (the requested one until the manager moves it).
 */
class DownloadListenerAdapter(private var path: String, private val callback: IDownloadCallback?) :
    DownloadNotifierAdapter() {

    override fun notifyProgress(currentBytes: Long, totalBytes: Long, speed: Long) {
        callback?.onProgress(currentBytes, totalBytes, speed)
    }

    override fun notifyPathChange(path: String?) {
        if (path.isNullOrEmpty()) return
        this.path = path
        callback?.onPathChange(path)
    }

    override fun onDownloadSucceed(firstSuccess: Boolean) {
        callback?.onSuccessful(path)
    }

    override fun onDownloadFailed(reason: String?) {
        callback?.onFailed()
    }

    override fun onDownloadPaused(reason: String?) {
        callback?.onPaused()
    }

    override fun onDownloadCancelled() {
        callback?.onCanceled()
    }
}
