/*
 * Forwards a WineRecognizeData result to onSuccess, or a failure code and message to onFail.
 * onCompleted always follows, so the callback sees a finish.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.WineRecognizeData

internal class WineSubscriber(val callback: RequestCallback<WineRecognizeData>) :
    BaseObserver<WineRecognizeData>() {
    override fun onNext(t: WineRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
