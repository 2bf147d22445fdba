/*
 * Relays asynchronous task results from a request callback to the scan callback, labelled with the
 * scan type of the box.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AsyncTaskData
import com.smart.scan.lib.data.OutputData

/**
 * 异步任务回调 A 实现
 * @param callback
 * @param box
 */
internal class AsyncTaskCallbackA(private val callback: IScanObjectCallback<OutputItemData>?,
                         private val box: ScanBox) : RequestCallback<AsyncTaskData> {

  /**
   * Results are dropped when the scan callback is null.
   */
  override fun onSuccess(data: AsyncTaskData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * The incoming message is discarded and replaced by a fixed user-facing text, while the error
   * code is kept as received.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, "转换失败，请稍后重试")
  }
}
