/*
 * Adapts the observer used by ScanRequest.detectPlant to its RequestCallback. Success carries
 * AnimalPlantRecognizeData and failure carries code and message, and both end with onCompleted.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AnimalPlantRecognizeData

internal class PlantSubscriber(val callback: RequestCallback<AnimalPlantRecognizeData>) :
    BaseObserver<AnimalPlantRecognizeData>() {
    override fun onNext(t: AnimalPlantRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
