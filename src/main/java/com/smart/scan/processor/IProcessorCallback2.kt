/*
 * Callback interface delivering an optional typed result, or a failure message.
 */
package com.smart.scan.processor

interface IProcessorCallback2<T> {
    fun onSuccess(data: T?)
    fun onFail(errMsg: String?)
}
