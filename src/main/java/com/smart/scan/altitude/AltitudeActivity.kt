/*
 * Shows the device's altitude, speed and coordinates from location fixes, and turns a compass
 * image from sensor readings. Fixes arrive through locationCallback from both the map service's
 * location manager and the GPSLocation singleton. updateValues formats each fix into text fields,
 * and refreshViews then copies those fields into the views. The location manager and
 * AltitudeHandler are created only after location permission is granted, so the periodic refresh
 * started in onResume does nothing until then. Sensors are registered in onResume and unregistered
 * in onPause, and the save and camera actions read back what the views currently show.
 */
package com.smart.scan.altitude

import executor.BackgroundExecutor
import router.ServiceRouter
import coroutine.CoroutineDispatchers
import kotlinx.coroutines.launch
import common.AppInfo
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.callback.ICallback
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.isActivityAlive
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.storage.ScanStorage
import com.lib.service_map.IMapService
import com.lib.service_map.callback.ILocationCallBack
import com.lib.service_map.location.ILocationManager
import com.smart.scan.R
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.utils.GPSLocation
import app.device2.LocationPermissionHelper
import app.dialog2.LoadingDialog
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import app.util4.ClickGuard
import app.util4.StatusBarHelper
import app.toast.ToastUtils2
import permission.PermissionCallback

@Route(name = "海拔测量", path = "/ar/activity/altitude")
class AltitudeActivity : ImmersiveActivity(), View.OnClickListener, SensorEventListener {

    /**
     * Filled from the intent extra with the same key by the companion syringe class, and left null
     * when that extra is absent.
     */
    @Autowired(name = "key_type")
    @JvmField
    var keyType: String? = null

    @Autowired(name = "tabType")
    @JvmField
    var tabType: String? = null

    @Autowired(name = "key_group_name")
    @JvmField
    var keyGroupName: String? = null

    @Autowired(name = "key_group")
    @JvmField
    var keyGroup: String? = null

    @Autowired(name = "key_statistics_type")
    @JvmField
    var keyStatisticsType: String? = null

    @Autowired(name = "key_feature_name")
    @JvmField
    var keyFeatureName: String? = null

    private val mVAltitude by lazyActivityViewById<TextView>(R.id.tv_altitude)
    private val mVCompassAngle by lazyActivityViewById<ImageView>(R.id.iv_compass_angle)
    private val mVLatitude by lazyActivityViewById<TextView>(R.id.tv_latitude)
    private val mVLongitude by lazyActivityViewById<TextView>(R.id.tv_longitude)
    private val mVLatitudeClassic by lazyActivityViewById<TextView>(R.id.tv_latitude_tip)
    private val mVLongitudeClassic by lazyActivityViewById<TextView>(R.id.tv_longitude_tip)
    private val mVSpeed by lazyActivityViewById<TextView>(R.id.tv_speed)
    private val mVAltitudeDes by lazyActivityViewById<ConstraintLayout>(R.id.ctl_altitude_des)
    private val mVNoAltitude by lazyActivityViewById<TextView>(R.id.tv_no_altitude)
    private val mVAltitudeTitle by lazyActivityViewById<TextView>(R.id.tv_altitude_title)

    private var locationManager: ILocationManager? = null
    private var altitudeHandler: AltitudeHandler? = null
    /**
     * Assigned only in initSensors. When appName is empty, onCreate returns before initSensors
     * runs, but that path finishes inside onCreate, so it never reaches onResume or onPause, which
     * read this field.
     */
    private lateinit var mSensorManager: SensorManager
    /**
     * Used when present; the accelerometer and magnetometer pair is looked up only as a fallback
     * when this is null.
     */
    private var orientationSensor: Sensor? = null
    private var accelerometerSensor: Sensor? = null
    private var magnetometerSensor: Sensor? = null
    /**
     * Latest raw readings of each sensor, kept between events. Each event updates one array and
     * the heading is recomputed from both, under the synchronized block in onSensorChanged.
     */
    private var accelerometerValues = FloatArray(3)
    private var magnetometerValues = FloatArray(3)
    /**
     * Last five whole-degree headings, oldest first. The array starts as zeros, so the first few
     * readings are averaged together with 0°.
     */
    private var azimuthHistory = IntArray(5)

    /**
     * Formatted results of the last fix. They stay empty until the first fix, and an empty
     * altitudeText makes refreshViews show the no-altitude view.
     */
    private var altitudeText: String = ""
    private var speedText: String = ""
    private var longitudeDirection: String = ""
    private var longitudeDms: String = ""
    private var latitudeDirection: String = ""
    private var latitudeDms: String = ""


    /**
     * Shared by the location manager and GPSLocation, so a fix from either source overwrites the
     * same fields and the later call wins. A failure only fills blank coordinates and never clears
     * earlier values.
     */
    private val locationCallback = object : ILocationCallBack {
        override fun onLocated(latitude: Double, longitude: Double, altitude: Double, speed: Float) {
            BackgroundExecutor.post { onLocationUpdated(latitude, longitude, altitude, speed) }
        }

        override fun locatedFail() {
            BackgroundExecutor.post { resetEmptyText() }
        }
    }

    /**
     * When AppInfo.appName is null or empty, super.onCreate still runs, as an activity must call
     * it, and then the activity shows a toast and finishes without a layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val appName = AppInfo.appName
        if (appName.isNullOrEmpty()) {
            super.onCreate(savedInstanceState)
            ToastUtils2.showShortToast(R.string.not_support_this_function)
            finish()
            return
        }
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_altitude)
        StatusBarHelper.setStatusBarPadding(findViewById<View>(R.id.layout_title))
        ServiceRouter.getInstance().inject(this)
        findViewById<View>(R.id.vg_disk).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_measure_again).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_to_camera).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        initSensors()
        // Locating starts only on a true result; a denial or null leaves the screen without fixes
        // until measure-again is tapped.
        LocationPermissionHelper.requestLocationPermission(this, object : ICallback<Boolean> {
            override fun onResult(data: Boolean?) {
                if (data == true) {
                    initLocationManager()
                    startLocating()
                }
            }
        })
    }

    private fun initSensors() {
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Any throw during lookup leaves the field null, which selects the fallback pair below.
        try {
            orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        } catch (_: Throwable) {
        }
        if (orientationSensor == null) {
            try {
                accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                magnetometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            } catch (_: Throwable) {
            }
        }
    }

    private fun initLocationManager() {
        // The null check keeps init and the handler to one instance across repeated permission
        // grants. If the map service returns null, both are created again on the next call.
        if (locationManager == null) {
            locationManager = IMapService.getInstance()?.getLocationManager(this).also {
                it?.setLocationCallBack(locationCallback)
                it?.init()
            }
            altitudeHandler = AltitudeHandler(this)
        }
        // Set on every call, including when the manager already exists.
        GPSLocation.instance.callback = locationCallback
    }

    override fun onResume() {
        super.onResume()
        // Exactly one path is registered: orientation at UI rate, or both fused sensors at game
        // rate. With neither sensor available, the compass never turns.
        if (orientationSensor != null) {
            mSensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI)
        } else if (accelerometerSensor != null && magnetometerSensor != null) {
            mSensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME)
            mSensorManager.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_GAME)
        }
        // A no-op until initLocationManager has created the handler; after that, each resume
        // locates at once and restarts the one-minute cycle.
        altitudeHandler?.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Removes this listener from every sensor it was registered for, in either path.
        mSensorManager.unregisterListener(this)
        altitudeHandler?.stopRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationManager?.destroy()
        // The singleton holds the callback, which references this activity, so the callback is
        // cleared before location is stopped.
        GPSLocation.instance.callback = null
        GPSLocation.instance.stopLocation()
    }

    @SuppressLint("SetTextI18n")
    private fun onLocationUpdated(latitude: Double, longitude: Double, altitude: Double, speed: Float) {
        updateValues(latitude, longitude, altitude, speed)
        refreshViews()
    }

    // Re-requests the location once a minute while the activity is resumed.
    private class AltitudeHandler(act: AltitudeActivity) : Handler(Looper.getMainLooper()) {
        /**
         * Weak, so that a queued delayed message does not keep a destroyed activity reachable.
         */
        private val activityRef = WeakReference(act)

        /**
         * Locates immediately, then queues a what = 1 message 60 000 ms later. handleMessage
         * repeats both steps, so the cycle continues until stopRefresh removes the pending
         * message.
         */
        fun startRefresh() {
            activityRef.get()?.apply {
                startLocating()
            }
            val message = Message()
            message.what = 1
            sendMessageDelayed(message, 60 * 1000)
        }

        fun stopRefresh() {
            removeMessages(1)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                activityRef.get()?.apply {
                    startLocating()
                }
                val message = Message()
                message.what = 1
                sendMessageDelayed(message, 60 * 1000)
            }
        }
    }

    /**
     * Each field is derived independently. For example, latitude -33.8688 gives the south
     * hemisphere text and 33°52'7".
     */
    private fun updateValues(latitude: Double, longitude: Double, altitude: Double, speed: Float) {
        altitudeText = formatAltitude(altitude)
        speedText = formatSpeed(speed)
        longitudeDirection = formatLongitudeHemisphere(longitude)
        latitudeDirection = formatLatitudeHemisphere(latitude)
        longitudeDms = formatDms(longitude)
        latitudeDms = formatDms(latitude)
    }

    private fun startLocating() {
        // The location requests are made only after the location service is confirmed enabled; any
        // other result skips both sources for this round.
        LocationPermissionHelper.ensureLocationEnabled(this, object : ICallback<Boolean> {
            override fun onResult(res: Boolean?) {
                if (true == res) {
                    locationManager?.start()
                    GPSLocation.instance.requestLocation()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun resetEmptyText() {
        // Only blank coordinates become "--". Hemisphere text and altitude keep whatever the last
        // fix left, so a failure after a good fix still shows the old values.
        if (latitudeDms.isNullOrBlank()) {
            latitudeDms = "--"
        }
        if (longitudeDms.isNullOrBlank()) {
            longitudeDms = "--"
        }
        refreshViews()
    }

    private fun refreshViews() {
        // A blank altitude means no fix yet, so the altitude, title and speed views hide and the
        // no-altitude view shows. Once a fix has arrived, speedText is never blank, because
        // formatSpeed always returns text.
        if (altitudeText.isNullOrBlank()) {
            mVSpeed.visibility = View.GONE
            mVAltitude.visibility = View.GONE
            mVNoAltitude.visibility = View.VISIBLE
            mVAltitudeTitle.visibility = View.GONE
        } else {
            mVSpeed.visibility = View.VISIBLE
            mVAltitude.visibility = View.VISIBLE
            mVNoAltitude.visibility = View.GONE
            mVAltitudeTitle.visibility = View.VISIBLE
            mVAltitude.text = altitudeText
            if (speedText.isNullOrBlank()) {
                mVSpeed.visibility = View.GONE
            } else {
                mVSpeed.visibility = View.VISIBLE
                mVSpeed.text = speedText
            }
        }
        // Coordinates are written in both branches, so the "--" set by resetEmptyText shows even
        // without an altitude.
        mVLatitudeClassic.text = latitudeDirection
        mVLongitudeClassic.text = longitudeDirection
        mVLatitude.text = latitudeDms
        mVLongitude.text = longitudeDms
    }

    private fun formatSpeed(speed: Float): String {
        // Negative speeds are clamped to zero, so -1.5 shows as 0.00; the value is always printed
        // with two decimals.
        val speedValue = max(speed, 0f)
        return String.format("当前速度：%.2fm/s", speedValue)
    }

    private fun share() {
        // The placeholders are kept unless the altitude view is visible, which refreshViews allows
        // only after a fix. The texts are then read back from the views exactly as displayed.
        var latitude = "纬度 未知"
        var longitude = "经度 未知"
        var altitude = "海拔 未知"
        if (mVAltitude.visibility == View.VISIBLE) {
            latitude = "${mVLatitudeClassic.text} ${mVLatitude.text}"
            longitude = "${mVLongitudeClassic.text} ${mVLongitude.text}"
            altitude = "海拔 ${mVAltitude.text}"
        }
        WaterAltitudeActivity.launch(this, latitude, longitude, altitude)
    }

    private fun saveAltitudeImage() {
        // The dialog is shown only while the activity is alive, and every path below dismisses it
        // through a null-safe call.
        val loadingDialog = if (isActivityAlive()) LoadingDialog.show(this) else null
        // lifecycleScope uses the main dispatcher by default, so the view is drawn on the UI
        // thread, and the coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // A zero width or height, before layout, makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(mVAltitudeDes.width, mVAltitudeDes.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A new ARGB_8888 bitmap starts transparent, so the white fill sits behind the drawn
            // views.
            canvas.drawColor(Color.WHITE)
            mVAltitudeDes.draw(canvas)
            // The image is saved under "ALTITUDE", and the returned path is wrapped in a one-item
            // list and moved to the gallery. An empty path is treated as a failure.
            ScanStorage.save(this@AltitudeActivity, bitmap, "ALTITUDE", object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(data: String) {
                    if (!TextUtils.isEmpty(data)) {
                        val list = ArrayList<String>()
                        list.add(data)
                        ScanStorage.moveMultiToGallery(this@AltitudeActivity, list, object : ScanStorage.IStorageCallback<List<String>> {
                            override fun onSuccess(data: List<String>) {
                                ToastUtils2.showShortToast("已保存本地相册！")
                                loadingDialog?.dismissDialog()
                            }

                            override fun onFailed() {
                                ToastUtils2.showShortToast("保存失败！")
                                loadingDialog?.dismissDialog()
                            }
                        })
                    } else {
                        lifecycleScope.launch(CoroutineDispatchers.main()) {
                            ToastUtils2.showShortToast("保存失败！")
                            loadingDialog?.dismissDialog()
                        }
                    }
                }

                override fun onFailed() {
                    lifecycleScope.launch(CoroutineDispatchers.main()) {
                        ToastUtils2.showShortToast("保存失败")
                        loadingDialog?.dismissDialog()
                    }
                }
            })
        }
    }

    /** While a new fix is being taken, the measure-again controls take no taps. */
    private fun setMeasuring(measuring: Boolean) {
        findViewById<View>(R.id.vg_disk)?.isEnabled = !measuring
        findViewById<TextView>(R.id.tv_measure_again)?.isEnabled = !measuring
    }

    private fun measureAgain() {
        // Controls are disabled for 800 ms whether or not permission is granted, which works with
        // ClickGuard to limit repeated taps. Re-enabling is posted through BackgroundExecutor.
        LocationPermissionHelper.requestLocationPermission(this, object : ICallback<Boolean> {
            override fun onResult(data: Boolean?) {
                setMeasuring(true)
                BackgroundExecutor.postDelayed({ setMeasuring(false) }, 800)
                if (data == true) {
                    initLocationManager()
                    startLocating()
                }
            }
        })
    }

    private fun requestCamera() {
        PermissionUtil.requestCameraPermission(this, object : PermissionCallback {
            override fun onGranted(grantedRequested: MutableList<String>?) {
                share()
            }

            override fun onDenied(deniedForever: MutableList<String>?, deniedForeverAndFinished: MutableList<String>?) {
                ToastUtils2.showShortToast("使用该功能需要相机权限~")
            }
        })
    }

    override fun onClick(v: View?) {
        // Null views, and taps for which ClickGuard.isFastClick() returns true, are ignored before
        // dispatch.
        if (v == null || ClickGuard.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_to_camera -> requestCamera()
            // Both the disk and the text button start a new measurement.
            R.id.tv_measure_again, R.id.vg_disk -> measureAgain()
            R.id.tv_save -> saveAltitudeImage()
            else -> {}
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        if (Sensor.TYPE_ORIENTATION == event.sensor.type) {
            // Orientation events carry azimuth in degrees in values[0], which is applied directly
            // without smoothing.
            mVCompassAngle.rotation = event.values[0]
            return
        }

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER || event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            // Locks the shared arrays so that each update and the heading computed from both
            // arrays happen together.
            synchronized(this) {
                if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    event.values?.takeIf { it.size >= 3 }?.let {
                        accelerometerValues[0] = it[0]
                        accelerometerValues[1] = it[1]
                        accelerometerValues[2] = it[2]
                    }
                } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    event.values?.takeIf { it.size >= 3 }?.let {
                        magnetometerValues[0] = it[0]
                        magnetometerValues[1] = it[1]
                        magnetometerValues[2] = it[2]
                    }
                }

                val r = FloatArray(9)
                val values = FloatArray(3)
                SensorManager.getRotationMatrix(r, null, accelerometerValues, magnetometerValues)
                SensorManager.getOrientation(r, values)

                // getOrientation gives azimuth in radians from -π to π. It is converted to degrees
                // and shifted into 0..360, so -90° becomes 270°.
                var azimuth = Math.toDegrees(values[0].toDouble())
                if (azimuth < 0) {
                    azimuth += 360.0
                }
                // Smooth the compass by averaging the last five azimuth readings
                azimuthHistory[0] = azimuthHistory[1]
                azimuthHistory[1] = azimuthHistory[2]
                azimuthHistory[2] = azimuthHistory[3]
                azimuthHistory[3] = azimuthHistory[4]
                // Only whole degrees are stored, so the fraction is dropped before averaging.
                azimuthHistory[4] = floor(azimuth).toInt()
                val finalAzimuth = averageAzimuth(azimuthHistory)
                mVCompassAngle.rotation = floor(finalAzimuth.toDouble()).toFloat()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Averages angles as unit vectors, passing the sums of sines and cosines to atan2. With 350
     * and 10, the sines cancel and the cosines sum to about 1.97, so the result is 0 rather than
     * the arithmetic 180. Negative results are shifted into 0..360.
     */
    private fun averageAzimuth(values: IntArray): Float {
        var sinSum = 0.0
        var cosSum = 0.0
        for (v in values) {
            val rad = Math.toRadians(v.toDouble())
            sinSum += Math.sin(rad)
            cosSum += Math.cos(rad)
        }
        var deg = Math.toDegrees(Math.atan2(sinSum, cosSum))
        if (deg < 0) {
            deg += 360.0
        }
        return deg.toFloat()
    }

    private fun formatLongitudeHemisphere(longitude: Double): String {
        // Zero counts as east. formatDms drops the sign from the number, so this text is the only
        // place the hemisphere shows.
        return if (longitude >= 0) {
            "东经"
        } else {
            "西经"
        }
    }

    private fun formatLatitudeHemisphere(latitude: Double): String {
        // Zero counts as north, and, as with longitude, the sign appears only in this text.
        return if (latitude >= 0) {
            "北纬"
        } else {
            "南纬"
        }
    }

    private fun formatAltitude(altitude: Double): String {
        // Precision depends on magnitude: two decimals within ±100 m, one within ±1000 m, and
        // whole metres beyond. floor always truncates downward, so 123.456 gives 123.4 and 56.789
        // gives 56.78, but -50.123 gives -50.13 because floor moves negatives away from zero.
        return when {
            altitude <= -1000 -> "${floor(altitude).toInt()}米"
            altitude <= -100 -> "${floor(altitude * 10).toInt() / 10.0}米"
            altitude <= 0 -> "${floor(altitude * 100).toInt() / 100.0}米"
            altitude <= 100 -> "${floor(altitude * 100).toInt() / 100.0}米"
            altitude <= 1000 -> "${floor(altitude * 10).toInt() / 10.0}米"
            else -> "${floor(altitude).toInt()}米"
        }
    }

    /**
     * Splits the fractional part in base 60 into minutes and seconds, so 39.9087 gives 39°54'31".
     * Only the magnitude is used; the hemisphere text carries the sign.
     */
    private fun formatDms(dms: Double): String {
        val absDMS = abs(dms)
        val degrees: Int = floor(absDMS).toInt()
        val panuMinutes = (absDMS - degrees) * 60
        val minutes: Int = floor(panuMinutes).toInt()
        // Each part is floored, so seconds never round up to 60, and minutes and seconds both stay
        // within 0..59.
        val seconds: Int = floor((panuMinutes - minutes) * 60).toInt()
        return "${degrees}°${minutes}'${seconds}\""
    }
}
