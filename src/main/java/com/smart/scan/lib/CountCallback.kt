/*
 * Receives counting output as a bitmap plus a list of CountInfo, turns it into CountData through
 * CountDataMapper, and delivers that to the scan callback under the box's scan type.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import android.graphics.Bitmap
import app.media.CountDataMapper
import com.lib.service_count.CountInfo
import com.lib.service_count.ICountCallback
import com.smart.scan.lib.data.CountData
import com.smart.scan.lib.data.OutputData

/**
 * 数一数回调
 * @param callback
 * @param box
 */
internal class CountCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                    private val box: ScanBox) : ICountCallback {
    /**
     * The mapping only runs when a scan callback exists; this class reports no failures, so every
     * call ends in onSuccess.
     */
    override fun onResult(bitmap: Bitmap?, list: List<CountInfo>) {
        if (callback != null) {
            val app: CountData? = CountDataMapper.createCountData(bitmap, list)
            callback.onSuccess(box.scanType, app as OutputData<*>)
        }
    }
}
