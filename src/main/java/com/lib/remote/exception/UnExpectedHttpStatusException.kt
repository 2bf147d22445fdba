/*
 * Failure carrying the caller's status code with the shared generic message.
 */
package com.lib.remote.exception

class UnExpectedHttpStatusException(code: Int) : BaseHttpException(code, "数据返回异常，请稍后再试")
