/*
 * Shared listener base for scans. Only onFail must be implemented; the progress, cancel and
 * compression hooks default to doing nothing, so a listener overrides just what it shows.
 */
package com.smart.scan.lib

/**
 * What every ScanBox listener hears besides the result: failure, progress, cancel, and the path of
 * the compressed input.
 */
interface IScanCallback {
    fun onFail(scanType: String, code: Int, msg: String?)

    fun onProgress(scanType: String, subProgress: Float, msg: String?) {}

    fun onCancel(scanType: String, msg: String?) {}

    fun onCompressSuccess(path: String?) {}
}
