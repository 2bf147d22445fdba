/*
 * Relays the LogoRecognizeData outcome of ScanRequest.detectLogo to its callback. onSuccess or
 * onFail is called first, and onCompleted is called after either of them.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.LogoRecognizeData

internal class LogoSubscriber(val callback: RequestCallback<LogoRecognizeData>) :
    BaseObserver<LogoRecognizeData>() {
    override fun onNext(t: LogoRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
