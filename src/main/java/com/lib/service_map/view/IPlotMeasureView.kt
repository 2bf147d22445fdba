/*
 * Extends IMapView with an embeddable View, map and measure callbacks, and point editing through
 * add, revoke and clear.
 */
package com.lib.service_map.view

import android.view.View
import com.lib.service_map.callback.IMapCallback
import com.lib.service_map.callback.IPlotMeasureCallback

interface IPlotMeasureView : IMapView {
    val mapView: View

    fun setMapCallback(mapCallback: IMapCallback?)

    fun setMeasureCallback(dmMNCallback: IPlotMeasureCallback?)

    fun add(offsetX: Float, offsetY: Float)

    fun revoke()

    fun locate()

    fun clear()
}
