/*
 * Callback interface reporting success, or failure with an optional message.
 */
package com.smart.scan.processor

interface IProcessorCallback {
    fun onSuccess()
    fun onFail(errMsg: String?)
}
