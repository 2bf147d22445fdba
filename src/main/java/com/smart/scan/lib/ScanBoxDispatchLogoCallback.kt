/*
 * Forwards the outcome of a logo-recognition request to an optional scan callback. Both paths are
 * labelled with the scan type that the given ScanBox reports.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.OutputData

/**
 * RequestCallback 封装类
 *
 */
class ScanBoxDispatchLogoCallback(
    val callback: IScanObjectCallback<OutputItemData>?,
    val box: ScanBox
) : RequestCallback<LogoRecognizeData> {

    /**
     * The failure code and message pass through unchanged.
     */
    override fun onFail(code: Int, msg: String?) {
        callback?.onFail(box.optScanType(), code, msg)
    }

    /**
     * The logo data is reported as generic output data.
     */
    override fun onSuccess(data: LogoRecognizeData?) {
        callback?.onSuccess(box.optScanType(), data as OutputData<*>)
    }

}
