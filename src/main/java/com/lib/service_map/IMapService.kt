/*
 * Exposes a map service, resolved by path through ServiceLocator, that builds plot-measuring map
 * views and location managers for a Context; opt and getInstance both return the same nullable
 * lookup.
 */
package com.lib.service_map

import android.content.Context
import app.service.ServiceLocator
import com.lib.service.services.IBaseService
import com.lib.service_map.location.ILocationManager
import com.lib.service_map.view.IPlotMeasureView
import kotlin.jvm.JvmStatic

interface IMapService : IBaseService {
    /**
     * Options default to null when a Kotlin caller leaves them out.
     */
    fun getPlotMeasureView(context: Context, options: PlotMeasureOptions? = null): IPlotMeasureView

    fun getLocationManager(context: Context): ILocationManager

    companion object {
        /**
         * Resolved by path on every read; null when nothing is registered under the path.
         */
        val service: IMapService?
            get() = ServiceLocator.getService("/map/service") as IMapService?

        @JvmStatic
        fun opt(): IMapService? {
            return service
        }

        @JvmStatic
        fun getInstance(): IMapService? = service
    }
}
