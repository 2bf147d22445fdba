/*
 * Download contract: save a URL to a path and report progress through an optional callback, or ask
 * whether a URL is downloading.
 */
package com.lib.service.services

import com.lib.service.interaction.callbacks.IDownloadCallback

/**
 *  下载管理 service
 */
interface IDownloadService : IBaseService {
    fun downloadToPath(
        url: String?,
        path: String?,
        progress: IDownloadCallback?,
    )

    fun isDownloading(url: String?): Boolean
}
