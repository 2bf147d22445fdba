/*
 * Receives a request's outcome; only onSuccess must be implemented.
 */
package com.lib.remote

interface RequestCallback<T> {
    fun onSuccess(data: T?)

    fun onFail(code: Int, msg: String? = "网络异常，请稍后再试") {}

    fun onCompleted() {}
}
