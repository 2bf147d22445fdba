/*
 * Opens routes through ServiceRouter. navigate parses a URL, copies each map entry into the route
 * builder with a typed method picked from the value's runtime type, sets task flags and starts
 * navigation from the app context. navigateWithFallback opens one URL and only opens the second,
 * with the extras, from that route's onArrival callback. init passes a non-null application to
 * ServiceRouter.initialize. DefNavigationCallback gives empty defaults, so callers override only
 * the events they need, and every failure is printed rather than thrown.
 */
package com.smart.scan.route

import appcontext.AppContextHolder
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import app.util4.UrlUtils
import router.ServiceRouter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import java.io.Serializable

class ARouterUtils {

    companion object {

        /**
         * url1 is opened with no extras. If it is lost or interrupted, url2 is never opened,
         * because those callbacks do nothing here.
         */
        @JvmStatic
        fun navigateWithFallback(url1: String, url2: String, map: Map<String, Any?>?) {
            try {
                ServiceRouter.getInstance().build(Uri.parse(url1))
                    .navigation(AppContextHolder.getContext(), object : DefNavigationCallback {
                        // once the first route arrives, continue to the second one
                        override fun onArrival(postcard: Postcard?) {
                            navigate(url2, map)
                        }
                    })
            } catch (e: Exception) {
                // Callers get no signal when building or navigating fails; the stack trace is only
                // printed.
                e.printStackTrace()
            }
        }

        /**
         * The defaults allow a plain navigate(url) call; with a null callBack, the caller gets no
         * navigation events.
         */
        @JvmStatic
        fun navigate(url: String?, map: Map<String, Any?>? = null, callBack: NavigationCallback? = null) {
            try {
                val uri = Uri.parse(url) ?: return
                val router = ServiceRouter.getInstance().build(uri)
                map?.apply {
                    keys.forEach {
                        // Branch order matters because the first match wins. String comes before
                        // CharSequence, Bundle before Parcelable, and Parcelable before
                        // Serializable. JVM arrays are Serializable, so LongArray, DoubleArray and
                        // BooleanArray reach the Serializable branch.
                        when (val v = get(it)) {
                            null -> {
                                // null values are skipped
                            }

                            is String -> {
                                router.withString(it, v)
                            }

                            is Boolean -> {
                                router.withBoolean(it, v)
                            }

                            is Short -> {
                                router.withShort(it, v)
                            }

                            is Int -> {
                                router.withInt(it, v)
                            }

                            is Long -> {
                                router.withLong(it, v)
                            }

                            is Double -> {
                                router.withDouble(it, v)
                            }

                            is Byte -> {
                                router.withByte(it, v)
                            }

                            is Char -> {
                                router.withChar(it, v)
                            }

                            is Float -> {
                                router.withFloat(it, v)
                            }

                            is CharSequence -> {
                                router.withCharSequence(it, v)
                            }

                            is IntArray -> {
                                // The IntArray is copied into an ArrayList<Int> for
                                // withIntegerArrayList, so intArrayOf(3, 5) arrives as the list
                                // [3, 5].
                                router.withIntegerArrayList(it, ArrayList<Int>().apply { addAll(v.toList()) })
                            }

                            is ByteArray -> {
                                router.withByteArray(it, v)
                            }

                            is ShortArray -> {
                                router.withShortArray(it, v)
                            }

                            is CharArray -> {
                                router.withCharArray(it, v)
                            }

                            is FloatArray -> {
                                router.withFloatArray(it, v)
                            }

                            is Bundle -> {
                                router.withBundle(it, v)
                            }

                            is Parcelable -> {
                                router.withParcelable(it, v)
                            }

                            is Serializable -> {
                                router.withSerializable(it, v)
                            }

                            else -> {
                                // Only values that match no branch above, such as an object that
                                // is neither Parcelable nor Serializable, get here; they are sent
                                // as their toString() text.
                                router.withString(it, v.toString())
                            }
                        }
                    }
                }
                // Navigation starts from the application context rather than an Activity, and
                // Android needs FLAG_ACTIVITY_NEW_TASK for that. The flag is set here, before the
                // clear-task flag is added below.
                router.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (map?.get("clearActTask") == "1" || UrlUtils.getQueryParam(url, "clearActTask") == "1") {
                    // When combined with NEW_TASK, the existing task is cleared before the target
                    // starts.
                    router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                router.navigation(AppContextHolder.getContext(), callBack)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun prepare() {

        }

        /**
         * 初始化ARouter，application为空时不做处理
         */
        @JvmStatic
        fun init(application: Application?) {
            application ?: return
            prepare()
            ServiceRouter.initialize(application)
        }
    }

    /**
     * All four callbacks have empty bodies, so an object expression overrides only what it needs,
     * as navigateWithFallback does with onArrival.
     */
    interface DefNavigationCallback : NavigationCallback {
        override fun onFound(postcard: Postcard?) {}

        override fun onLost(postcard: Postcard?) {}

        override fun onArrival(postcard: Postcard?) {}

        override fun onInterrupt(postcard: Postcard?) {}
    }
}
