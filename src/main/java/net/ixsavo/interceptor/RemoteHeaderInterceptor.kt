/*
 * An OkHttp interceptor that first checks the device has an available active network and throws
 * NoNetWorkException if not. For requests the config does not mark as pure, it replaces the
 * User-Agent with one built from the app's package name and version, adds a JSON Content-Type, and
 * adds each common header from the config that the caller did not already set. It also appends the
 * config's common query parameters to the URL. Pure requests keep their original URL and headers.
 * One NetworkChecker in the companion is shared by every instance, both for the connectivity check
 * and for the header lookup.
 */
package net.ixsavo.interceptor

import android.content.Context
import android.net.ConnectivityManager
import com.lib.remote.RemoteConfig
import com.lib.remote.exception.NoNetWorkException
import app.network.UserAgent
import app.util4.AppPackageUtils
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 请求拦截器
 */
class RemoteHeaderInterceptor(private val context: Context,private val config: RemoteConfig) : Interceptor {

    companion object {

        private val CONTENT_TYPE_JSON = "application/json"

        private val networkChecker: NetworkChecker = NetworkChecker()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Runs before anything else, so when the device is offline the chain is never called.
        networkChecker.ensureNetwork(context)
        val request = chain.request()
        val builder = request.newBuilder()

        // 构建自定义 ua
        val buildAppUserAgent = UserAgent.buildAppUserAgent(context,
            AppPackageUtils.getPackageName(context), AppPackageUtils.getVersionName(context), AppPackageUtils.getVersionCode(context))
        // Only non-pure requests go through the header and query-parameter additions below.
        val pureRequest = config.isPureRequest(request.url)

        if (!pureRequest) {
            // addHeader appends rather than replaces, so the old value is removed first to leave
            // one User-Agent.
            builder.removeHeader("User-Agent")
            builder.addHeader("User-Agent", buildAppUserAgent)

            builder.addHeader("Content-Type", CONTENT_TYPE_JSON)
            // Compared against the original request's headers, so a header the caller set takes
            // precedence over the config's value for the same key.
            addCommonHeaders(builder, config, request.headers)
        }

        // 添加公共参数
        var map = if (pureRequest) request.url else addCommonQueryParams(request.url, config)
        builder.url(map)
        return chain.proceed(builder.build())
    }

    /**
     * 添加公共请求头。
     */
    private fun addCommonHeaders(
        builder: Request.Builder?, config: RemoteConfig?,
        originalHeaders: Headers?
    ) {
        if (builder == null || config == null) return
        val headers = config.provideCommonHeaders()
        if (headers.isEmpty()) return
        for ((key, value) in headers) {
            // Headers lookup ignores case, so a caller's "authorization" header also blocks a
            // configured "Authorization".
            if (!networkChecker.containsHeader(originalHeaders, key)) {
                builder.addHeader(key, value)
            }
        }
    }

    /**
     * 添加公共查询参数。
     */
    private fun addCommonQueryParams(primitiveUrl: HttpUrl, config: RemoteConfig?): HttpUrl {
        // A null config or an empty parameter map returns the URL object unchanged, with no
        // rebuild.
        if (config == null) return primitiveUrl
        val params = config.provideCommonQueryParams()
        if (params.isEmpty()) return primitiveUrl
        val builder = primitiveUrl.newBuilder()
        for ((key, value) in params) {
            // addQueryParameter appends, so for example ?a=1 combined with a configured a=2
            // becomes ?a=1&a=2.
            builder.addQueryParameter(key, value)
        }
        return builder.build()
    }

    /**
     * 网络环境检测器。
     */
    internal class NetworkChecker {

        /**
         * A null header set counts as not containing the key.
         */
        fun containsHeader(originalHeaders: Headers?, key: String): Boolean {
            if (originalHeaders != null) {
                if (originalHeaders[key] != null) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns true if the active network is available.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Stays false when there is no active network, or when reading it throws.
            var isConnected = false
            if (connectivityManager.activeNetworkInfo != null) {
                try {
                    val activeNetwork = connectivityManager.activeNetworkInfo
                    isConnected = activeNetwork!!.isAvailable
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return isConnected
        }

        fun ensureNetwork(context: Context) {
            if (!isNetworkAvailable(context)) throw NoNetWorkException()
        }
    }
}
