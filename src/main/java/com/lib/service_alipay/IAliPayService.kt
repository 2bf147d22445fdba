/*
 * Alipay contract: start a payment for an order string and pass the result map to a lambda, plus
 * debug-page and logging hooks.
 */
package com.lib.service_alipay

import android.app.Activity
import com.lib.service.services.IBaseService
import app.service.ServiceLocator

interface IAliPayService : IBaseService {
    fun toPay(
        activity: Activity?,
        order: String?,
        callback: (Map<String, String>) -> Unit,
    )

    fun toDebugPage()

    fun setupLog()

    companion object {
        // The non-null cast throws when the locator returns null or an object of another type, so
        // this method never returns null.
        @JvmStatic
        fun opt(): IAliPayService {
            return ServiceLocator.getService("/alipay/service") as IAliPayService
        }
    }
}
