/*
 * Reports either a position fix with altitude and accuracy, or a failure.
 */
package com.lib.service_map.callback

interface ILocationCallBack {
    fun onLocated(lat: Double, lng: Double, altitude: Double, accuracy: Float)

    fun locatedFail()
}
