/*
 * Relays the StringResultData outcome of ScanRequest.audioRecognize to its RequestCallback:
 * onSuccess with the data or onFail with code and message, each followed by onCompleted.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.StringResultData

internal class AudioRecogSubscriber(val callback: RequestCallback<StringResultData>) :
    BaseObserver<StringResultData>() {
    override fun onNext(t: StringResultData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
