/*
 * Provides a download service, registered with ARouter under /download/service, on top of the
 * DownloadManager singleton. init(Application) sets the manager's debug flag and calls
 * initDownloadStatus. Later calls find an existing entry for the URL through query. downloadToPath
 * then reports success, resumes a paused entry or forces a new download, and reports back through
 * IDownloadCallback.
 */
package com.lib.download

import android.app.Application
import android.content.Context
import android.net.Uri
import app.util4.AppConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.lib.service.services.IDownloadService
import com.valnelix.downloads.DownloadEntity
import com.valnelix.downloads.DownloadManager
import downloads.DownloadListenerAdapter
import config.BuildConfig

@Route(path = "/download/service", name = "下载服务")
class DownloadServiceImpl : IDownloadService {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun init(application: Application) {
        // The ?.run block skips both setup steps when getInstance returns null.
        DownloadManager.getInstance(application)?.run {
            setDebug(BuildConfig.DEBUG)
            initDownloadStatus()
        }
    }

    private fun query(downloadUrl: String?): DownloadEntity? {
        if (downloadUrl.isNullOrEmpty()) return null
        // Entries are matched by their URI, using the application context from AppConfig rather
        // than a passed-in one.
        val downloadEntities = DownloadManager.getInstance(AppConfig.getContext()).query(DownloadManager.Query().setFilterByUri(downloadUrl))
        if (downloadEntities.isNullOrEmpty()) return null
        // Only the first match is used, so a URL with several entries is judged by whichever the
        // manager returns first.
        return downloadEntities[0]
    }

    override fun downloadToPath(downloadUrl: String?, path: String?, callback: IDownloadCallback?) {
        // Both the URL and the destination are required; a null or empty value fails at once
        // without touching the manager.
        if (downloadUrl.isNullOrEmpty() || path.isNullOrEmpty()) {
            callback?.onFailed()
            return
        }
        val downloadEntity = query(downloadUrl)
        if (downloadEntity != null) {
            // 如果已经下载过，不再下载，直接执行成功回调
            if (downloadEntity.isCompleted) {
                // A finished entry is reported with its stored destination, or an empty string
                // when that is null.
                callback?.onSuccessful(downloadEntity.mDestination ?: "")
                return
            } else if (downloadEntity.isPaused) {
                // 如果已经下载过，还未下载完成，就恢复下载
                DownloadManager.getInstance(AppConfig.getContext())?.resumeDownload(downloadUrl, DownloadListenerAdapter(downloadEntity.mActualDes ?: "", callback))
                // The resumed download reports through an adapter bound to the entry's actual
                // destination, not to the path passed in.
                return
            }
        }
        // Reached when there is no entry, or when an entry is neither completed nor paused; the
        // caller's path is parsed as the destination URI.
        DownloadManager.getInstance(AppConfig.getContext())
            ?.forceDownload(DownloadManager.Request(downloadUrl).setDestinationUri(Uri.parse(path)), DownloadListenerAdapter(path, callback))
    }

    override fun isDownloading(downloadUrl: String?): Boolean {
        val mimeType = query(downloadUrl)?.mStatus
        // Returns true only when the first matching entry has status 1 or 2; an empty URL or no
        // entry gives false.
        return mimeType == 1 || mimeType == 2
    }
}
