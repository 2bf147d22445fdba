package com.lib.service_armeasure

import bridge.BridgeParams
import android.content.Context
import app.service.ServiceLocator
import com.lib.service.services.IBaseService
import kotlin.jvm.JvmStatic

interface IArMeasureService : IBaseService {
    fun supportHwAr(context: Context): Boolean

    fun supportAr(context: Context): Boolean

    fun initHwAr(context: Context)

    fun isHuaweiProduct(context: Context): Boolean

    fun startHwArActivity(context: Context, @IArMeasureType type: String, params: BridgeParams?)

    fun startArCoreActivity(context: Context, params: BridgeParams?)

    companion object {
        // The getter queries the locator on every access; it is null when nothing is registered
        // under the path (callers check for null).
        val service: IArMeasureService?
            get() = ServiceLocator.getService("/armeasure/service") as IArMeasureService?

        @JvmStatic
        fun opt(): IArMeasureService? {
            return service
        }

        @JvmStatic
        fun getInstance(): IArMeasureService? = service
    }
}
