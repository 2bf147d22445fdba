/*
 * Relays asynchronous task results and failures from a request callback to the scan callback under
 * the box's scan type.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AsyncTaskData
import com.smart.scan.lib.data.OutputData

/**
 * 异步任务回调 B 实现
 * @param callback
 * @param box
 */
internal class AsyncTaskCallbackB(private val callback: IScanObjectCallback<OutputItemData>?,
                         private val box: ScanBox) : RequestCallback<AsyncTaskData> {

  /**
   * Delivers the data as OutputData<*> only when a scan callback exists.
   */
  override fun onSuccess(data: AsyncTaskData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Unlike AsyncTaskCallbackA, the incoming message is forwarded unchanged.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
