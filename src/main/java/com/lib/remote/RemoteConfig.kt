/*
 * Supplies the per-app settings that the networking layer reads: domain, common headers and query
 * parameters, response decryption, and the API lists for sign-in and streaming.
 */
package com.lib.remote

import okhttp3.HttpUrl

interface RemoteConfig {

    fun providerDomain(): String

    fun transformDecryption(encryption: String?): String

    fun provideCommonQueryParams(): Map<String, String?>

    /**
     * 需要登录的接口
     */
    val requireSignInApis: List<String>?

    fun provideCommonHeaders(): Map<String, String>

    val userCookieExpiredCode: Int

    val successResponseCode: Int
        get() = 200

    /**
     * 需要直接请求流的接口
     */
    val streamingApis: List<String>?

    /**
     * 是否使用纯请求模式(url 中带 pure=1)
     */
    fun isPureRequest(url: HttpUrl): Boolean {
        return try {
            // queryParameter returns the first value for a repeated name, so "pure=1&pure=0"
            // counts as pure. A missing name gives null and therefore false.
            url.queryParameter(PARAM_PURE) == PARAM_VALUE_PURE
        } catch (t: Throwable) {
            false
        }
    }

    companion object {
        const val PARAM_PURE = "pure"
        const val PARAM_VALUE_PURE = "1"
    }
}
