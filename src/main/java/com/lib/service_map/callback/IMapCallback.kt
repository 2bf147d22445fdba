/*
 * Receives map position updates and screenshot results with a status code.
 */
package com.lib.service_map.callback

import android.graphics.Bitmap

interface IMapCallback {
    fun onLocated(lat: Double, lng: Double)

    fun onMapScreenShot(bitmap: Bitmap?, status: Int)
}
