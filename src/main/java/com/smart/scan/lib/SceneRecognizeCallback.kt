/*
 * Relays scene recognition results from a request callback to the scan callback, so success and
 * failure both carry the box's scan type.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.SceneRecognizeData

/**
 * @link [SceneRecognizeData]
 * @param callback
 * @param box
 */
internal class SceneRecognizeCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                            private val box: ScanBox) : RequestCallback<SceneRecognizeData> {

  /**
   * Results vanish when the callback is null; otherwise the data is handed on as OutputData<*>
   * with the current scan type.
   */
  override fun onSuccess(data: SceneRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * The failure is passed through without changes.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
