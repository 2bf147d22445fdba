/*
 * Failure with the fixed code 10002 and the shared generic message.
 */
package com.lib.remote.exception

class InvalidJsonFormatException : BaseHttpException(INVALID_JSON_FORMAT_CODE, "数据返回异常，请稍后再试")
