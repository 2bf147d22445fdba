/*
 * Delivers GPS fixes to one replaceable callback through the shared instance. requestLocation
 * creates the LocationManager if needed and pushes the last known GPS fix at once when one exists.
 * It then registers a single listener whose fixes pass through notifyCallback, and stopLocation
 * unregisters that same listener object. Only the single-location onLocationChanged forwards
 * fixes; the listener's other methods do nothing.
 */
package com.smart.scan.utils

import appcontext.AppContextHolder
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.logging.MagicianLogger
import com.lib.service_map.callback.ILocationCallBack

class GPSLocation {
    private var locationManager: LocationManager? = null
    /**
     * Receives every forwarded fix; while it is null, fixes are silently dropped.
     */
    var callback: ILocationCallBack? = null

    private var locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            MagicianLogger.infoFormat(
                "GPSLocation",
                "更新GPS 经纬度：${location.longitude}，${location.latitude}，海拔：${location.altitude}，速度：${location.speed}"
            )
            notifyCallback(location)
        }

        override fun onLocationChanged(locations: MutableList<Location>) {

        }

        override fun onFlushComplete(requestCode: Int) {

        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }


    @SuppressLint("MissingPermission")
    fun requestLocation() {
        ensureLocationManager()
        // Returns without requesting anything if the manager could not be obtained.
        val locationManager = locationManager ?: return
        val location =
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (location != null) {
            notifyCallback(location)
        }
        // Updates come at most every 1000 ms and only after moving at least 2 metres; they continue
        // after the first fix, until stopLocation.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            1000,
            2f,
            locationListener
        )
    }

    fun stopLocation() {
        // Does nothing if requestLocation was never called, because the manager is only created
        // there.
        locationManager?.removeUpdates(locationListener)
    }

    private fun ensureLocationManager() {
        if (locationManager == null) {
            locationManager =
                AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
    }

    private fun notifyCallback(location: Location) {
        // Passes latitude before longitude, the reverse of the log line above, followed by
        // altitude and speed.
        callback?.onLocated(
            location.latitude,
            location.longitude,
            location.altitude,
            location.speed
        )
    }

    companion object {
        val instance: GPSLocation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GPSLocation() }
    }
}
