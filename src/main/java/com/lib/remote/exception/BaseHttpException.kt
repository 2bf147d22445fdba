/*
 * Base for HTTP-layer failures that carry a numeric code beside the message; being an IOException,
 * it travels through I/O paths, and toErrorCodePair returns both.
 */
package com.lib.remote.exception

import android.util.Pair
import java.io.IOException

abstract class BaseHttpException(private val code: Int, message: String) : IOException(message) {

    companion object {

        const val INVALID_JSON_FORMAT_CODE = 10002

        const val NOT_JSON_CODE = 10003

        const val ILLEGAL_API_FORMAT_CODE = 10007

        const val DEFAULT_NETWORK_ERROR_MESSAGE = "数据返回异常，请稍后再试"
    }

    fun toErrorCodePair(): Pair<Int, String?> {
        return Pair(code, message)
    }
}
