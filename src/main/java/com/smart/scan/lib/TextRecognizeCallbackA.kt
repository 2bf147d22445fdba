/*
 * Relays text recognition results from a request callback to the scan callback, labelling success
 * and failure with the scan type held by the box.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.TextRecognizeData

/**
 * @link [TextRecognizeData]
 * @param callback
 * @param box
 */
internal class TextRecognizeCallbackA(private val callback: IScanObjectCallback<OutputItemData>?,
                                      private val box: ScanBox) : RequestCallback<TextRecognizeData> {

  /**
   * When the scan callback is null the result is dropped; otherwise it is passed on as
   * OutputData<*>.
   */
  override fun onSuccess(data: TextRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * The original code and message are forwarded as they are.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
