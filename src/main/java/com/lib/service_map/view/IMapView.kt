/*
 * Forwards Activity-style lifecycle calls to a map and exposes map type, zoom, screenshot, text
 * and visibility controls.
 */
package com.lib.service_map.view

import android.os.Bundle

interface IMapView {
    companion object {
        /**
         * Map type codes for setMapType.
         */
        const val MAP_TYPE_SATELLITE = 0
        const val MAP_TYPE_2D = 1
    }

    fun onCreate(savedInstanceState: Bundle?)

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun onLowMemory()

    fun onSaveInstanceState(outState: Bundle?)

    fun setMapType(mapType: Int)

    fun zoomIn()

    fun zoomOut()

    fun getMapScreenShot()

    fun showMapText(isShow: Boolean)

    fun setVisibility(visibility: Int)
}
