/*
 * Turns object-style scan callbacks into list-style ones. Failures pass straight through, while a
 * successful result is cut down to its item list before the wrapped callback sees it.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData

/**
 *  IScanObjectCallback 回调封装类，适配外部统一扫描结果回调
 *
 */
class ScanBoxOutputScanCallback<T : OutputItemData>(val callback: IScanListCallback<T>?, val box: ScanBox) :
    IScanObjectCallback<T> {
    override fun onCompressSuccess(path: String?) {
        // item 列表结果类型，该类型不需要回调该方法
    }

    /**
     * The incoming scanType is not used; the box's own scan type is reported instead.
     */
    override fun onFail(scanType: String, code: Int, msg: String?) {
        callback?.onFail(box.optScanType(), code, msg)
    }

    /**
     * If data is null, the receiver gets a null list instead of an error.
     */
    override fun onSuccess(scanType: String, data: OutputData<T>?) {
        callback?.onSuccess(box.optScanType(), data?.optItemList())
    }
}
