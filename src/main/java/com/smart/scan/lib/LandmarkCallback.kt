/*
 * Forwards landmark recognition results from a request callback to the scan callback, attaching
 * the box's scan type to every success and failure.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.LandmarkRecognizeData
import com.smart.scan.lib.data.OutputData

/**
 * 景点识别回调
 * @param callback
 * @param box
 */
internal class LandmarkCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                                private val box: ScanBox) : RequestCallback<LandmarkRecognizeData> {

  /**
   * A missing scan callback means the result is discarded; otherwise it is passed as
   * OutputData<*>.
   */
  override fun onSuccess(data: LandmarkRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Error code and message are handed on as received.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
