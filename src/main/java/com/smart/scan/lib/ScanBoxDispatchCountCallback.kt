/*
 * Wraps a count-service callback so that each result reaches the scan callback as generic output
 * data, tagged with the scan type of the given ScanBox.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import android.graphics.Bitmap
import app.media.CountDataMapper
import com.lib.service_count.CountInfo
import com.lib.service_count.ICountCallback
import com.smart.scan.lib.data.OutputData

/**
 * ICountCallback 封装类
 *
 */
class ScanBoxDispatchCountCallback(val callback: IScanObjectCallback<OutputItemData>?, val box: ScanBox) :
    ICountCallback {
    override fun onResult(bitmap: Bitmap?, list: List<CountInfo>) {
        // CountDataMapper builds the output from both the bitmap and the count list. If the
        // callback is null, the result is dropped.
        callback?.onSuccess(box.optScanType(), CountDataMapper.createCountData(bitmap, list) as OutputData<*>)
    }
}
