package standin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.lib.service_map.IMapService
import com.lib.service_map.PlotMeasureOptions
import com.lib.service_map.callback.ILocationCallBack
import com.lib.service_map.callback.IMapCallback
import com.lib.service_map.callback.IPlotMeasureCallback
import com.lib.service_map.location.ILocationManager
import com.lib.service_map.view.IPlotMeasureView
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Stands in for the map SDK ("/map/service"): positions come from the framework's
 * LocationManager, and the plot map is a plain view over a metric plane, panned by dragging a
 * finger and zoomed in steps of two; each added point is the plane position under the given
 * screen offset, and perimeter and area (shoelace formula) are computed from the points in metres.
 */
class MapServiceStandIn : IMapService {
    override fun getPlotMeasureView(context: Context, options: PlotMeasureOptions?): IPlotMeasureView = PlotMapView(context, options)

    override fun getLocationManager(context: Context): ILocationManager = Locator(context)
}

@SuppressLint("MissingPermission")
private fun lastFix(context: Context): Location? {
    val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return try {
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    } catch (e: SecurityException) {
        null
    }
}

private class Locator(private val context: Context) : ILocationManager, LocationListener {
    private var manager: LocationManager? = null
    private var callback: ILocationCallBack? = null

    override fun init() {
        manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun setLocationCallBack(locationCallBack: ILocationCallBack?) {
        callback = locationCallBack
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        val fix = lastFix(context)
        if (fix != null) {
            onLocationChanged(fix)
            return
        }
        try {
            manager?.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper())
        } catch (e: Exception) {
            callback?.locatedFail()
        }
    }

    override fun destroy() {
        manager?.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        // the altitude screen, the only caller, reads the fourth value as the speed
        callback?.onLocated(location.latitude, location.longitude, location.altitude, location.speed)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}

private class PlotMapView(context: Context, options: PlotMeasureOptions?) : View(context), IPlotMeasureView {
    private var mapCallback: IMapCallback? = null
    private var measureCallback: IPlotMeasureCallback? = null
    private var lat = options?.lat
    private var lng = options?.lng
    /** plane position (metres east, north) shown at the view's centre */
    private var centreX = 0f
    private var centreY = 0f
    private var metresPerPx = 0.5f
    private var mapType = 0
    private var showText = false
    private val points = ArrayList<FloatArray>()
    private var lastX = 0f
    private var lastY = 0f
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2E, 0x6B, 0xFF); strokeWidth = 4f }
    private val grid = Paint().apply { color = Color.rgb(0xC8, 0xD8, 0xC0) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x22, 0x22, 0x22); textSize = 28f }

    override val mapView: View get() = this

    override fun setMapCallback(mapCallback: IMapCallback?) {
        this.mapCallback = mapCallback
    }

    override fun setMeasureCallback(dmMNCallback: IPlotMeasureCallback?) {
        measureCallback = dmMNCallback
    }

    override fun add(offsetX: Float, offsetY: Float) {
        points.add(floatArrayOf(centreX + (offsetX - width / 2f) * metresPerPx, centreY - (offsetY - height / 2f) * metresPerPx))
        changed()
    }

    override fun revoke() {
        if (points.isNotEmpty()) points.removeAt(points.size - 1)
        changed()
    }

    override fun clear() {
        points.clear()
        changed()
    }

    override fun locate() {
        val fix = lastFix(context) ?: return
        lat = fix.latitude
        lng = fix.longitude
        mapCallback?.onLocated(fix.latitude, fix.longitude)
        invalidate()
    }

    private fun changed() {
        var perimeter = 0f
        var twiceArea = 0f
        for (i in points.indices) {
            val a = points[i]
            val b = points[(i + 1) % points.size]
            // an open path has no closing side
            if (i < points.size - 1 || points.size > 2) perimeter += hypot(b[0] - a[0], b[1] - a[1])
            twiceArea += a[0] * b[1] - b[0] * a[1]
        }
        measureCallback?.onPointsChanged(points.size)
        measureCallback?.onPerimeterChanged(perimeter)
        measureCallback?.onAreaChanged(if (points.size > 2) abs(twiceArea) / 2 else 0f)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            centreX -= (event.x - lastX) * metresPerPx
            centreY += (event.y - lastY) * metresPerPx
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(if (mapType == 1) Color.rgb(0x5B, 0x6B, 0x4E) else Color.rgb(0xEE, 0xF3, 0xE8))
        // a grid line every 10 m
        val step = 10f / metresPerPx
        var x = (width / 2f - centreX / metresPerPx) % step
        while (x < width) { canvas.drawLine(x, 0f, x, height.toFloat(), grid); x += step }
        var y = (height / 2f + centreY / metresPerPx) % step
        while (y < height) { canvas.drawLine(0f, y, width.toFloat(), y, grid); y += step }
        val screen = points.map { floatArrayOf(width / 2f + (it[0] - centreX) / metresPerPx, height / 2f - (it[1] - centreY) / metresPerPx) }
        for (i in screen.indices) {
            canvas.drawCircle(screen[i][0], screen[i][1], 8f, line)
            if (i > 0) canvas.drawLine(screen[i - 1][0], screen[i - 1][1], screen[i][0], screen[i][1], line)
        }
        if (screen.size > 2) canvas.drawLine(screen.last()[0], screen.last()[1], screen[0][0], screen[0][1], line)
        canvas.drawLine(width / 2f - 20, height / 2f, width / 2f + 20, height / 2f, line)
        canvas.drawLine(width / 2f, height / 2f - 20, width / 2f, height / 2f + 20, line)
        if (showText && lat != null && lng != null) canvas.drawText(String.format("%.5f, %.5f", lat, lng), 16f, 40f, text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onDestroy() {}
    override fun onLowMemory() {}
    override fun onSaveInstanceState(outState: Bundle?) {}

    override fun setMapType(mapType: Int) {
        this.mapType = mapType
        invalidate()
    }

    override fun zoomIn() {
        metresPerPx /= 2
        invalidate()
    }

    override fun zoomOut() {
        metresPerPx *= 2
        invalidate()
    }

    override fun getMapScreenShot() {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        mapCallback?.onMapScreenShot(bitmap, 0)
    }

    override fun showMapText(isShow: Boolean) {
        showText = isShow
        invalidate()
    }
}
