/*
 * Forwards a CurrencyRecognizeData result to the RequestCallback through onSuccess, or a failure
 * through onFail(code, message). onCompleted is called after either, so the callback always sees a
 * completion.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.CurrencyRecognizeData

internal class CurrencySubscriber(val callback: RequestCallback<CurrencyRecognizeData>) :
    BaseObserver<CurrencyRecognizeData>() {
    override fun onNext(t: CurrencyRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
