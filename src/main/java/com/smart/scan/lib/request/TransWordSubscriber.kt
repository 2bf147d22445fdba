/*
 * Bridges the transWord observer to a RequestCallback of TextRecognizeData. The result or failure
 * is reported first, and onCompleted is called after either outcome.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.TextRecognizeData

internal class TransWordSubscriber(val callback: RequestCallback<TextRecognizeData>) :
    BaseObserver<TextRecognizeData>() {
    override fun onNext(t: TextRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
