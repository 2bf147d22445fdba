/*
 * Every outcome ends in exactly one result hook followed by onCompleted. Each step is logged as
 * "start:", "success:" or "failure:" with channel/type, so one request's lines can be matched in
 * logcat.
 */
package com.smart.scan.lib.request

import android.util.Log
import com.lib.remote.RequestCallback

/**
 * Hands the outcome of a document request (conversions, homework) to its callback, and logs the
 * start and end of each request under its type and channel, so the two can be paired.
 */
object DocumentResultDispatcher {
    private const val TAG = "DocumentResult"

    fun dispatchStart(type: String, channel: String) {
        Log.d(TAG, "start: $channel/$type")
    }

    fun <T> dispatchSuccess(type: String, channel: String, data: T, callback: RequestCallback<T>) {
        Log.d(TAG, "success: $channel/$type")
        // onSuccess runs before onCompleted, so the data has already been delivered by the time
        // completion is signalled.
        callback.onSuccess(data)
        callback.onCompleted()
    }

    fun <T> dispatchFailure(type: String, channel: String, code: Int, msg: String?, callback: RequestCallback<T>) {
        Log.d(TAG, "failure: $channel/$type $code $msg")
        callback.onFail(code, msg)
        callback.onCompleted()
    }
}
