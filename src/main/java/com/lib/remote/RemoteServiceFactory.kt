/*
 * Builds Retrofit service proxies for an interface class and memoizes both the proxy and its
 * OkHttp client per class, inside one process-wide factory. create() delegates to createService.
 * On a cache miss, createService calls buildClient, then wires in that client, the provider
 * domain, a JSON converter and an RxJava2 call adapter. Both caches are keyed only by class, so
 * any Context or RemoteConfig passed after the first call for a class is ignored.
 */
package com.lib.remote

import android.content.Context
import com.google.gson.Gson as ConverterConfig
import retrofit2.converter.gson.GsonConverterFactory as ResponseConverterFactory
import okhttp3.logging.HttpLoggingInterceptor as ContactAppLauncher
import net.ixsavo.interceptor.RemoteHeaderInterceptor
import net.ixsavo.interceptor.ResponseDecodeInterceptor
import net.ixsavo.interceptor.RetryInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as ListUtils
import java.util.concurrent.TimeUnit

class RemoteServiceFactory private constructor() {

    companion object {

        /**
         * Used for the connect, read and write timeouts alike, so each phase may wait up to 120
         * seconds.
         */
        const val TIMEOUT_SECONDS = 120L
        const val MAX_RETRY = 2

        val instance: RemoteServiceFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteServiceFactory()
        }

        @JvmStatic
        fun <T> create(ctx: Context, clz: Class<out T>, config: RemoteConfig): T {
            return instance.createService(ctx, config, clz)
        }
    }

    private val serviceCache = HashMap<Class<*>, Any>()
    private val clientCache = HashMap<Class<*>, OkHttpClient>()

    fun createCommonInterceptor(ctx: Context, config: RemoteConfig): Interceptor {
        return RemoteHeaderInterceptor(ctx, config)
    }

    @Deprecated("")
    fun createDefaultInterceptor(): Interceptor {
        return ContactAppLauncher()
    }

    fun createRetryInterceptor(): Interceptor {
        return RetryInterceptor(MAX_RETRY)
    }

    fun buildClient(ctx: Context, config: RemoteConfig, clz: Class<*>): OkHttpClient {
        if (clientCache.containsKey(clz)) {
            return clientCache[clz]!!
        }
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)

        // OkHttp runs application interceptors in the order they were added. The header
        // interceptor therefore sees the request first, and the decode interceptor handles the
        // response before it travels back through the header interceptor.
        builder.addInterceptor(createCommonInterceptor(ctx, config))

        builder.addInterceptor(createDecryptionInterceptor(config))


        // If building the SSL settings throws, or either part is null, the builder keeps OkHttp's
        // default socket factory and trust manager.
        try {
            val sslConfig = SslConfig.buildDefault()
            if (sslConfig.socketFactory != null && sslConfig.trustManager != null) {
                builder.sslSocketFactory(sslConfig.socketFactory!!, sslConfig.trustManager!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val client = builder.build()
        clientCache[clz] = client
        return client
    }

    fun createDecryptionInterceptor(config: RemoteConfig): Interceptor {
        return ResponseDecodeInterceptor(config)
    }

    fun <T> createService(ctx: Context, config: RemoteConfig, clz: Class<out T>): T {
        if (serviceCache.containsKey(clz)) {
            @Suppress("UNCHECKED_CAST")
            return serviceCache[clz] as T
        }
        val client = buildClient(ctx, config, clz)
        val converterConfig = ConverterConfig()
        return Retrofit.Builder()
            .baseUrl(config.providerDomain())
            .client(client)
            .addConverterFactory(ResponseConverterFactory.create(converterConfig))
            .addCallAdapterFactory(ListUtils.create())
            .build()
            .create(clz).also {
                serviceCache[clz] = it
            }
    }
}
