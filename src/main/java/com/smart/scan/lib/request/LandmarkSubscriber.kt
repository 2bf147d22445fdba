/*
 * Adapts the landmark observer to a RequestCallback: LandmarkRecognizeData goes to onSuccess and
 * failures go to onFail(code, message). onCompleted always closes the exchange.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.LandmarkRecognizeData

internal class LandmarkSubscriber(val callback: RequestCallback<LandmarkRecognizeData>) :
    BaseObserver<LandmarkRecognizeData>() {
    override fun onNext(t: LandmarkRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
