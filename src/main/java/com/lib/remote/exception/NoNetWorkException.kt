/*
 * Failure with the fixed code 1001 and a network-error message.
 */
package com.lib.remote.exception

class NoNetWorkException : BaseHttpException(1001, "网络异常，请稍后再试")
