/*
 * Notifies changes in point count, perimeter and area while a plot is measured.
 */
package com.lib.service_map.callback

interface IPlotMeasureCallback {
    fun onPointsChanged(measurePointNumber: Int)

    fun onPerimeterChanged(distanceTotal: Float)

    fun onAreaChanged(areaPure: Float)
}
