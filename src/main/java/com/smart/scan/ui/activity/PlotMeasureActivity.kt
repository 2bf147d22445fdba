/*
 * Hosts a map on which the user marks a plot's corner points, shows the plot's perimeter and area
 * as they change, and lets the user save the result as an image to share. The map comes from
 * IMapService as an IPlotMeasureView, which this activity drives through its lifecycle and
 * buttons. The view reports back through IMapCallback and IPlotMeasureCallback, which update the
 * labels and button states. On save, the map screenshot and the two result panels are joined into
 * one bitmap. That bitmap is written to a ScanResultBean on a background thread and then handed to
 * the share sheet on the main thread.
 */
package com.smart.scan.ui.activity

import app.device2.LocationPermissionHelper
import app.scan.result.FilePathJoiner
import app.scan.result.toFeatureEntryData
import app.toast.ToastUtils2
import app.util4.AreaConverter
import app.util4.ClickGuard
import app.util4.PreferenceStore
import appcontext.AppContextHolder
import common.AppInfo
import executor.BackgroundExecutor
import router.ServiceRouter
import app.dialog2.LoadingDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.icu.text.DecimalFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.callback.ICallback
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.service_map.IMapService
import com.lib.service_map.PlotMeasureOptions
import com.lib.service_map.callback.IMapCallback
import com.lib.service_map.callback.IPlotMeasureCallback
import com.lib.service_map.view.IPlotMeasureView
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.route.Router
import com.smart.scan.share.ui.ShareHelper
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Route(path = "/ar/activity/plotmeasure", name = "地块测量页面")
class PlotMeasureActivity : ImmersiveActivity(), View.OnClickListener, IMapCallback, IPlotMeasureCallback {
    /**
     * The six route extras below are filled by ServiceRouter.inject in onCreate. They are read
     * only in buildScanResult, where they become the FeatureEntryData of the saved result.
     */
    @JvmField
    @Autowired(name = "key_group")
    var group: String? = null

    @JvmField
    @Autowired(name = "key_group_name")
    var groupName: String? = null

    @JvmField
    @Autowired(name = "key_feature_name")
    var featureName: String? = null

    @JvmField
    @Autowired(name = "key_type")
    var type: String? = null

    @JvmField
    @Autowired(name = "key_statistics_type")
    var statisticsType: String? = null

    @JvmField
    @Autowired(name = "tabType")
    var tabType: String? = null

    private val titleBar: TitleBar by lazyActivityViewById(R.id.title_bar)

    /**
     * This panel and vgResult are drawn above the map in the saved image, so their measured sizes
     * set that image's height.
     */
    private val vgResultMu: ViewGroup by lazyActivityViewById(R.id.vg_result_mu)
    private val tvAreaMu: TextView by lazyActivityViewById(R.id.tv_area_mu)

    private val vgResult: ViewGroup by lazyActivityViewById(R.id.vg_result)
    private val tvPerimeter: TextView by lazyActivityViewById(R.id.tv_perimeter)
    private val tvAreaM: TextView by lazyActivityViewById(R.id.tv_area_m)
    private val tvAreaHectare: TextView by lazyActivityViewById(R.id.tv_area_hectare)
    private val flMapContainer: FrameLayout by lazyActivityViewById(R.id.fl_map_container)

    private val tvClear: TextView by lazyActivityViewById(R.id.tv_clear)
    private val tvRevoke: TextView by lazyActivityViewById(R.id.tv_revoke)
    private val tvAdd: TextView by lazyActivityViewById(R.id.tv_add)
    private val tvSave: TextView by lazyActivityViewById(R.id.tv_save)
    private val llZoomIn: LinearLayout by lazyActivityViewById(R.id.ll_zoom_in)
    private val llZoomOut: LinearLayout by lazyActivityViewById(R.id.ll_zoom_out)
    private val llToggleMode: LinearLayout by lazyActivityViewById(R.id.ll_toggle_mode)
    private val tvToggleMode: TextView by lazyActivityViewById(R.id.tv_toggle_mode)

    /**
     * Every shown number uses two decimals, so an area of 1234.5 shows as "1234.50".
     */
    private val decimalFormat = DecimalFormat("0.00");

    /**
     * Stays null when the map service gives no view, which is why every call on it goes through ?.
     */
    private var plotMeasureView: IPlotMeasureView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so an unsupported device leaves without inflating the layout
        // or touching the map.
        if (AppInfo.appName.isNullOrEmpty() || IMapService.getInstance() == null) {
            ToastUtils2.showShortToast(R.string.not_support_this_function);
            finish()
            return
        }

        setContentView(R.layout.activity_plot_measure)
        // Fills the route fields from the intent extras before the views and callbacks are set up.
        ServiceRouter.getInstance().inject(this)

        initViews(savedInstanceState)

        // Asks to locate once the permission request returns, whatever the answer.
        LocationPermissionHelper.requestLocationPermission(this, object : ICallback<Boolean> {
            override fun onResult(successed: Boolean?) {
                plotMeasureView?.locate()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        plotMeasureView?.onResume()

        // Unlike onCreate, this locates only when location services are confirmed on, and it runs
        // on every return to the screen.
        LocationPermissionHelper.ensureLocationEnabled(this, object : ICallback<Boolean> {
            override fun onResult(successed: Boolean?) {
                if (successed == true) {
                    plotMeasureView?.locate()
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        plotMeasureView?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        plotMeasureView?.onPause()
    }

    override fun onDestroy() {
        // Points are cleared while the map view is still alive, before it is destroyed.
        plotMeasureView?.clear()
        plotMeasureView?.onDestroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Drops null views and taps that ClickGuard reports as too quick, so one double tap cannot
        // add two points or start two saves.
        if (v == null || ClickGuard.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.tv_clear -> {
                plotMeasureView?.clear()
            }
            R.id.tv_revoke -> {
                plotMeasureView?.revoke()
            }
            R.id.tv_add -> {
                addPoint()
            }
            R.id.tv_save -> {
                requestMapScreenShot()
            }
            R.id.ll_zoom_in -> {
                plotMeasureView?.zoomIn()
            }
            R.id.ll_zoom_out -> {
                plotMeasureView?.zoomOut()
            }
            R.id.ll_toggle_mode -> {
                toggleMapType()
            }
        }
    }

    /**
     * The last fix is stored so that initViews can open the map there next time.
     */
    override fun onLocated(lat: Double, lng: Double) {
        PreferenceStore.putDouble("scan", "lastLat", lat)
        PreferenceStore.putDouble("scan", "lastLng", lng)
    }

    /**
     * A polygon needs two points before saving is allowed: with count 1, Revoke and Clear are
     * enabled but Save stays dimmed.
     */
    override fun onPointsChanged(count: Int) {
        setEnabledWithAlpha(tvRevoke, count > 0)
        setEnabledWithAlpha(tvClear, count > 0)
        setEnabledWithAlpha(tvSave, count > 1)
    }

    /**
     * The one area in square metres is shown three ways; the mu label has no unit text.
     */
    override fun onAreaChanged(areaM: Float) {
        tvAreaM.text = "${decimalFormat.format(areaM)} 平方米"
        tvAreaHectare.text = "${decimalFormat.format(AreaConverter.toHectare(areaM))} 公顷"
        tvAreaMu.text = decimalFormat.format(AreaConverter.toMu(areaM))
    }

    override fun onPerimeterChanged(perimeterM: Float) {
        tvPerimeter.text = "${decimalFormat.format(perimeterM)} 米"
    }

    /**
     * Output layout from top to bottom: vgResultMu, then vgResult, then the map, on a white
     * background as wide as the map bitmap. A null screenshot does nothing and shows no dialog.
     */
    override fun onMapScreenShot(mapBitmap: Bitmap?, screenShotType: Int) {
        if (mapBitmap == null) {
            return
        }

        val dialog = LoadingDialog.LoadingDialogFactory.show(this)
        // Height is the sum of both panel heights and the map height, so each part gets its own
        // band.
        val resultBitmap = Bitmap.createBitmap(
            mapBitmap.width,
            vgResult.height + vgResultMu.height + mapBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        resultBitmap.eraseColor(Color.WHITE)
        // 在 Canvas 中 setScale
        val canvas = Canvas(resultBitmap)
        val saveCount = canvas.save()

        // Both panels use the scale that fits vgResult to the bitmap width: a 1080-pixel map and a
        // 1000-pixel panel give 1.08.
        val scale = mapBitmap.width.toFloat() / vgResult.width.toFloat()
        // Centres the mu panel: a 1080-pixel map and a 600-pixel panel give an offset of 240.
        var offsetX = (mapBitmap.width - vgResultMu.width).toFloat() / 2
        canvas.translate(offsetX, 0f)
        canvas.scale(scale, scale, offsetX, 0f)
        vgResultMu.draw(canvas)
        canvas.restoreToCount(saveCount)
        canvas.save()

        // vgResult starts just below the mu panel's unscaled height.
        val offsetY = vgResultMu.height.toFloat()
        offsetX = (mapBitmap.width - vgResult.width).toFloat() / 2
        canvas.translate(offsetX, offsetY)
        canvas.scale(scale, scale, offsetX, offsetY)
        vgResult.draw(canvas)
        canvas.restoreToCount(saveCount)

        // The map sits below both panels, at the mu panel height plus the vgResult height.
        canvas.drawBitmap(mapBitmap, 0f, offsetY + vgResult.height.toFloat(), null)
        canvas.restoreToCount(saveCount)
        canvas.setBitmap(null)
        // Writing the file runs off the main thread; the dialog shown above is dismissed later in
        // onScreenShotReady.
        BackgroundExecutor.runInBackground {
            onScreenShotReady(resultBitmap, dialog)
        }
    }

    private fun addPoint() {
        // The point is added only inside the callback that Router.openFeature runs.
        Router.openFeature(type, statisticsType, tabType) {
            val mapView = plotMeasureView?.mapView
            if (mapView != null) {
                // center of the map view
                val x = mapView.x + mapView.width / 2f
                // Uses the centre of the map view as the new point, with y taken relative to the
                // view's own top.
                val y = mapView.y + mapView.height / 2f - mapView.top
                plotMeasureView?.add(x, y)
            }
        }
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // Init map
        val mapService = IMapService.getInstance()
        if (mapService != null) {
            // The map opens at the stored position only when both lat and lng were saved;
            // otherwise null options are passed.
            val mapView = mapService.getPlotMeasureView(this,
                if (PreferenceStore.contains("scan", "lastLat") && PreferenceStore.contains("scan", "lastLng"))
                    PlotMeasureOptions(
                        PreferenceStore.getDouble("scan", "lastLat", 0.0),
                        PreferenceStore.getDouble("scan", "lastLng", 0.0)
                    )
                else null
            )
            // Lifecycle calls are forwarded only once onCreate has been given the saved state and
            // the callbacks are set.
            if (mapView != null) {
                plotMeasureView = mapView
                mapView.onCreate(savedInstanceState)
                flMapContainer.addView(mapView.mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                mapView.setMapCallback(this)
                mapView.setMeasureCallback(this)
            }
        }

        // These stay disabled until onPointsChanged reports points.
        setEnabledWithAlpha(tvRevoke, false)
        setEnabledWithAlpha(tvClear, false)
        setEnabledWithAlpha(tvSave, false)

        tvClear.setOnClickListener(this)
        tvRevoke.setOnClickListener(this)
        tvAdd.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        llZoomIn.setOnClickListener(this)
        llZoomOut.setOnClickListener(this)
        llToggleMode.setOnClickListener(this)
    }

    private fun setEnabledWithAlpha(view: View, isEnabled: Boolean) {
        view.isEnabled = isEnabled
        // A disabled control is dimmed to 0.2 alpha instead of hidden, so the layout does not
        // shift.
        view.alpha = if (isEnabled) 1f else 0.2f
    }

    private fun toggleMapType() {
        // The selected state is the single source of truth: it sets the label, the map type and
        // whether map text is shown.
        tvToggleMode.isSelected = !tvToggleMode.isSelected
        plotMeasureView?.run {
            // 1: satellite map, 0: standard map
            val type: Int
            if (tvToggleMode.isSelected) {
                tvToggleMode.text = "卫星"
                type = 1
            } else {
                tvToggleMode.text = "2D"
                type = 0
            }
            setMapType(type)
        }

        plotMeasureView?.showMapText(tvToggleMode.isSelected)
    }

    private fun requestMapScreenShot() {
        plotMeasureView?.getMapScreenShot()
    }

    private fun buildScanResult(resultBitmap: Bitmap): ScanResultBean {
        val context = AppContextHolder.getContext()
        val featureEntryData = FeatureEntryData().apply {
            groupType = this@PlotMeasureActivity.group
            groupName = this@PlotMeasureActivity.groupName
            featureName = this@PlotMeasureActivity.featureName
            type = this@PlotMeasureActivity.type
            statisticsType = this@PlotMeasureActivity.statisticsType
            tabType = this@PlotMeasureActivity.tabType
        }
        var scanResultBean = FilePathJoiner.createFromBitmap(context, resultBitmap, featureEntryData, 2)
        // Marks the new result completed; a null at either step ends in the exception below.
        val finalFilePath = FilePathJoiner.update(scanResultBean, scanResultBean?.getFilePath(), ScanResultBean.P_COMPLETED)
        return finalFilePath ?: throw IllegalStateException("scan result not created")
    }

    private fun onScreenShotReady(resultBitmap: Bitmap, dialog: LoadingDialog?) {
        // A failed build is turned into null, so the dialog is still dismissed and nothing is
        // shared.
        val finalFilePath = try {
            buildScanResult(resultBitmap)
        } catch (e: IllegalStateException) {
            null
        }
        // Dialog and share UI must be touched on the main thread.
        BackgroundExecutor.runOnMain {
            if (finalFilePath != null) {
                finishShare(dialog, finalFilePath)
            } else {
                dialog?.dismiss()
            }
        }
    }

    private fun finishShare(dialog: LoadingDialog?, scanResultBean: ScanResultBean) {
        dialog?.dismiss()
        ShareHelper.showScanResultShare(this, scanResultBean)
    }

    companion object {
        @JvmStatic
        fun launch(scanResultBean: ScanResultBean, tabType: String?) {
            val params: MutableMap<String, String> = HashMap()
            val featureEntryData = scanResultBean.toFeatureEntryData()
            featureEntryData.tabType = tabType
            params.putAll(featureEntryData.toOriginMap())
            Router.openActivityUrl("/ar/activity/plotmeasure", params)
        }
    }
}
