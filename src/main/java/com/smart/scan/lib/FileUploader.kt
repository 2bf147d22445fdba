/*
 * Abstracts the upload step of a scan: an implementation sends the file and returns its remote
 * url. uploadFile adapts ScanBox's flat params map to that call through whichever uploader
 * UploaderHolder holds. A missing "mediaType" becomes an empty mime type, and a missing
 * "statisticsType" is passed as null.
 */
package com.smart.scan.lib

import app.upload.UploaderHolder
import java.io.File

/**
 * Uploads a source file before a recognition that works on a remote copy; answers the remote url,
 * or null when the upload failed. ScanProcessor installs the app's uploader in
 * app.upload.UploaderHolder.
 */
interface FileUploader {
    suspend fun upload(type: String, statisticsType: String?, file: File, mimeType: String): String?

    companion object {
        /** ScanBox's form: the scan params carry the statistics type and the mime type. */
        suspend fun uploadFile(type: String, params: Map<String, String>, file: File): String? =
            UploaderHolder.getUploader().upload(type, params["statisticsType"], file, params["mediaType"] ?: "")
    }
}
