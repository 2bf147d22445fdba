/*
 * Failure with the fixed code 10007 and the shared generic message.
 */
package com.lib.remote.exception

class IllegalApiFormatException : BaseHttpException(ILLEGAL_API_FORMAT_CODE, "数据返回异常，请稍后再试")
