/*
 * Relays the AsyncTaskData reply of ScanRequest.fileScan to its callback. Success or failure is
 * reported first, and onCompleted comes last in both paths.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AsyncTaskData

internal class FileScanSubscriber(val callback: RequestCallback<AsyncTaskData>) :
    BaseObserver<AsyncTaskData>() {
    override fun onNext(t: AsyncTaskData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
