/*
 * Bridges a request callback for file data to the scan callback, forwarding success and failure
 * with the box's scan type attached.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.OutputData

/**
 * @link [FileData]
 * @param callback
 * @param box
 */
internal class FileCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                          private val box: ScanBox) : RequestCallback<FileData> {

  /**
   * Nothing is delivered when no scan callback was given; otherwise the data goes on as
   * OutputData<*>.
   */
  override fun onSuccess(data: FileData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * The failure is forwarded unchanged, or ignored when there is no callback.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
