/*
 * An OkHttp interceptor that resends the same request while an attempt throws IOException or
 * returns a non-2xx response, for at most retryTimes extra attempts, closing each failed response
 * before retrying. The last response is returned even when it is unsuccessful, and a plain
 * IOException is thrown only when every attempt threw.
 */
package net.ixsavo.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 接口重试
 */
class RetryInterceptor(var retryTimes: Int) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = proceedSafely(chain, request)
        var retry = 1
        // For example, retryTimes 2 allows up to 3 attempts, while 0 or a negative value allows
        // only one.
        while ((response==null || !response.isSuccessful) && retry <= retryTimes) {
            // release the failed response before retrying
            response?.close()
            response = proceedSafely(chain, request)
            retry++
        }

        if (response == null) {
            throw IOException()
        } else {
            return response
        }
    }

    fun proceedSafely(chain: Interceptor.Chain, request: Request): Response? {
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
