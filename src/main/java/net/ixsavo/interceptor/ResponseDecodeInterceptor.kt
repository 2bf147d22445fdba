/*
 * An OkHttp interceptor that sends the request first and then checks the response. The config's
 * cookie-expired code on a listed sign-in path becomes LoginRequiredException, and any other
 * non-2xx status becomes UnExpectedHttpStatusException. For pure requests, the body is replaced by
 * the HTTP code and message. Streaming paths pass through unread. Every other body is unwrapped by
 * ResponseParser, which requires JSON carrying the success code and a data field, decrypts data
 * that is not JSON through the config, and maps "null" to "{}". The companion's decode applies the
 * same unwrapping outside the chain.
 */
package net.ixsavo.interceptor

import bridge.BridgeParams
import com.lib.remote.RemoteConfig
import com.lib.remote.exception.IllegalApiFormatException
import com.lib.remote.exception.InvalidJsonFormatException
import com.lib.remote.exception.LoginRequiredException
import com.lib.remote.exception.NotJsonException
import com.lib.remote.exception.RemoteCodeException
import com.lib.remote.exception.UnExpectedHttpStatusException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException

/**
 *decode 响应数据
 **/
class ResponseDecodeInterceptor(private val config: RemoteConfig?) : Interceptor {

    companion object {

        /**
         * One parser instance is shared by every interceptor and by decode.
         */
        private val parser = ResponseParser()

        /**
         * Decodes one response text (e.g. a line of a streaming api) the way intercept decodes a
         * body: throws RemoteCodeException when its code is not the success code.
         */
        @JvmStatic
        fun decode(config: RemoteConfig?, body: String?): String = parser.decodeResponse(config, body)
    }

    internal class ResponseParser {
        /**
         * optInt gives 0 when code is missing, so a body without a code passes only if the success
         * code is 0. A body that is not a JSON object, such as a top-level array, raises
         * JSONException and is returned whole.
         */
        fun extractData(body: String, successResponseCode: Int): String {
            try {
                val jsonObject = JSONObject(body)
                val code = jsonObject.optInt("code")
                if (code != successResponseCode) {
                    val msg = jsonObject.optString("message")
                    throw RemoteCodeException(code, msg)
                } else if (!jsonObject.has("data")) {
                    throw IllegalApiFormatException()
                }
                // A JSON null data value comes back as the text "null", which decodeResponse maps
                // to "{}".
                return jsonObject.optString("data")
            } catch (e: JSONException) {
                e.printStackTrace()
                return body
            }
        }

        fun decodeResponse(config: RemoteConfig?, body: String?): String {
            // A null config, or a null or empty body, yields an empty string rather than an
            // exception.
            return if (config == null || body.isNullOrEmpty()) {
                ""
            } else if (!isJsonContent(body)) {
                throw NotJsonException()
            } else {
                var rawData = extractData(body, config.successResponseCode)
                if (rawData == "null") rawData = "{}"
                // Data that is not a JSON object or array, such as an encrypted string, is passed
                // to transformDecryption. The "null" check is then repeated because the decrypted
                // text may itself be "null".
                if (!isJsonContent(rawData)) {
                    rawData = config.transformDecryption(rawData)
                }
                if (rawData == "null") rawData = "{}"
                rawData
            }
        }

        private fun isJsonContent(body: String?): Boolean {
            try {
                val json = JSONTokener(body)
                val object1 = json.nextValue()
                // Only an object or an array counts. A bare number or a quoted string returns
                // false.
                return object1 is JSONObject || object1 is JSONArray
            } catch (e: JSONException) {
                // not parseable, treated as non-JSON
            }
            return false
        }

        fun requireValidJson(isJson: Boolean) {
            if (!isJson) throw InvalidJsonFormatException()
        }

        fun throwHttpStatus(status: Int) {
            throw UnExpectedHttpStatusException(status)
        }

        /**
         * Builds the text of a BridgeParams object that holds the numeric code and the message.
         */
        fun buildErrorJson(code: Int, msg: String?): String {
            val params = BridgeParams()
            params.addNumberProperty("code", code)
            params.addStringProperty("message", msg)
            return params.toString()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request is sent before any check, so every decision here is based on the response.
        val logging = chain.proceed(request)
        if (config == null)  return logging

        val path = request.url.encodedPath
        val code = logging.code
        //未登录状态未处理，统一抛出异常
        val isLoginInvalidCode = code == config.userCookieExpiredCode
        if (isLoginInvalidCode) {
            val pathsNeedLogin = config.requireSignInApis
            // Only paths listed in requireSignInApis throw here. Other paths that get this code
            // fall through to the HTTP status check below.
            if (pathsNeedLogin?.contains(path) == true) {
                // The response is closed before throwing so its connection is released.
                logging.close()
                throw LoginRequiredException()
            }
        }
        if (!logging.isSuccessful) {
            logging.close()
            // throwHttpStatus always throws, so the code after this point runs only for 2xx
            // responses.
            parser.throwHttpStatus(logging.code)
        }
        val body = logging.body
        if (body != null) {
            if (config.isPureRequest(request.url)) {
                // For a pure request, the original body is closed unread. For example, a 200
                // response with message "OK" becomes code 200 and message "OK".
                val err = parser.buildErrorJson(logging.code, logging.message)
                body.close()
                return logging.newBuilder().body(err.toResponseBody(body.contentType())).build()
            }
            val skip = config.streamingApis
            if (skip != null) {
                // The body is passed through without being read, so the caller can consume the
                // stream incrementally.
                if (skip.contains(path)) return logging.newBuilder().body(body).build()
            }

            // string() reads the whole body into memory and closes it, so the response is rebuilt
            // with the decoded text.
            val bodyString = body.string()
            val host = request.url.host
            val data = parser.decodeResponse(config, bodyString)
            return logging.newBuilder().body(data.toResponseBody(body.contentType())).build()
        }

        return logging
    }

    fun logRequest(request: Request?, tag: String?) {
        if (request == null) return
        val result: StringBuilder = StringBuilder()
        val url: String =request.url.toString()
        if (url.isNotEmpty()) {
            result.append(request.url)
        }
        val headers: String =request.headers.toString()
        if (headers.isNotEmpty()) {
            if (result.isNotEmpty()) result.append("\n")
            result.append(request.headers)
        }
    }
}
