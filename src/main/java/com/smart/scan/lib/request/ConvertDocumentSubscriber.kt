/*
 * Passes the outcome of ScanRequest.convertDocument to DocumentResultDispatcher instead of calling
 * the callback directly. Each outcome is tagged with the conversion type and the "document" label,
 * and the callback is handed along.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AsyncTaskData

internal class ConvertDocumentSubscriber(
    val type: String,
    val callback: RequestCallback<AsyncTaskData>
) : BaseObserver<AsyncTaskData>() {
    override fun onNext(t: AsyncTaskData) {
        DocumentResultDispatcher.dispatchSuccess(type, "document", t, callback)
    }

    override fun onFailure(code: Int, message: String?) {
        DocumentResultDispatcher.dispatchFailure(type, "document", code, message, callback)
    }
}
