package app.upload

import com.smart.scan.lib.FileUploader

/**
 * Process-wide FileUploader slot. setUploader must run before getUploader, which throws while the
 * slot is empty.
 */
object UploaderHolder {
    @JvmField
    var uploader: FileUploader? = null
    fun getUploader(): FileUploader {
        return uploader ?: throw Exception("find no file uploader! ")
    }

    fun setUploader(fileUploader: FileUploader) {
        uploader = fileUploader
    }
}
