/*
 * Passes wine recognition results from a request callback to the scan callback, attaching the
 * box's scan type to every success and failure.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.WineRecognizeData

/**
 * @link [WineRecognizeData]
 * @param callback
 * @param box
 */
internal class WineCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                            private val box: ScanBox) : RequestCallback<WineRecognizeData> {

  /**
   * The result is ignored without a scan callback; otherwise it is handed on as OutputData<*>.
   */
  override fun onSuccess(data: WineRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Code and message are forwarded exactly as received.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
