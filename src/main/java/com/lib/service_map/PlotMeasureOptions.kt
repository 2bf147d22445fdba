/*
 * Carries the latitude and longitude that can be passed to getPlotMeasureView.
 */
package com.lib.service_map

import com.lib.base.annotation.NotProguard

@NotProguard
data class PlotMeasureOptions(
    var lat: Double,
    var lng: Double,
)
