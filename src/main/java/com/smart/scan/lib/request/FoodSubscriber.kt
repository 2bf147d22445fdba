/*
 * Bridges the food-detection observer to a RequestCallback: onSuccess with FoodRecognizeData or
 * onFail with code and message, in either case followed by onCompleted.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.FoodRecognizeData

internal class FoodSubscriber(val callback: RequestCallback<FoodRecognizeData>) :
    BaseObserver<FoodRecognizeData>() {
    override fun onNext(t: FoodRecognizeData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
