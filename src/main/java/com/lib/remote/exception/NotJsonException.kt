/*
 * Failure with the fixed code 10003 and the shared generic message.
 */
package com.lib.remote.exception

class NotJsonException : BaseHttpException(NOT_JSON_CODE, "数据返回异常，请稍后再试")
