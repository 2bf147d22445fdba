/*
 * Relays the SceneRecognizeData outcome of ScanRequest.detectScene to its RequestCallback.
 * onSuccess or onFail is called first, and onCompleted follows either.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.SceneRecognizeData

internal class SceneSubscriber(val callback: RequestCallback<SceneRecognizeData>) :
    BaseObserver<SceneRecognizeData>() {
    override fun onNext(t: SceneRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
