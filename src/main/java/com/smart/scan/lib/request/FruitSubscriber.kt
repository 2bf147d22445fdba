/*
 * Bridges the observer used by ScanRequest.detectFruit to its RequestCallback. The data or the
 * failure code and message are reported first, then onCompleted.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.FruitsRecognizeData

internal class FruitSubscriber(val callback: RequestCallback<FruitsRecognizeData>) :
    BaseObserver<FruitsRecognizeData>() {
    override fun onNext(t: FruitsRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
