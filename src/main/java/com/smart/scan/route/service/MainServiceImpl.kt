/*
 * Implements the main service that other modules reach through the ARouter path "/ar/service",
 * mostly by forwarding each call to an app-side helper. Bridge payloads arrive as JSON strings or
 * BridgeParams and are read with GsonUtils, which falls back to a given default when a key is
 * absent. The share methods pass image paths or web page fields to ShareDispatcher, either for a
 * session or for the timeline, and the statistics methods send click or show WlbEvents. The AR
 * measure screenshot shows a loading dialog on the caller's thread and builds a scan record on
 * BackgroundExecutor. It then returns to the UI thread to dismiss the dialog and open the share
 * sheet.
 */
package com.smart.scan.route.service

import appcontext.AppContextHolder
import bridge.BridgeParams
import executor.BackgroundExecutor
import app.dialog2.LoadingDialog
import app.listener.DeeplinkRouter
import app.logging.MagicianLogger
import app.poster.AppPrefs
import app.scan.result.FilePathJoiner
import app.service.ServiceLocator
import app.device2.StatisticsReporter2
import app.constants.OcrType
import app.toast.ToastUtils2
import app.util4.GsonUtils
import app.util4.UrlUtils
import home.HomeInfoManager
import permission.PermissionCallback
import app.trial.TrialModeManager
import app.report.ReportHandler as ReportHelper
import app.wxpay.WxPayCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.main_service.IMainService
import com.lib.service.data.WebConfig
import com.lib.service.data.WlbEvent
import com.smart.scan.api.ApiConfig
import com.smart.scan.api.ApiProvider
import com.smart.scan.armeasure.ArMeasurePromptDialog
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.route.Router
import com.smart.scan.share.ShareDispatcher
import com.smart.scan.share.ui.ShareHelper
import com.smart.scan.upgrade.UpgradeSdkHelper
import android.app.Application
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import java.util.Locale

/**
 * 主服务实现
 */
@Route(path = "/ar/service", name = "主服务")
class MainServiceImpl : IMainService {


    /**
     * The cast is unchecked because of type erasure, so only the map itself is checked and not the
     * types of its entries.
     */
    override fun getCommonQueryParams(): Map<String, String> {
        return ApiProvider.getInstance().provideCommonQueryParams() as Map<String, String>
    }

    /**
     * Parses the bridge JSON and reports a share-button click. statisticsType becomes the event
     * position and tabType the pic id, and each is an empty string when missing.
     */
    override fun onShareClicked(data: String?) {
        val params = GsonUtils.fromJson(data, BridgeParams::class.java)
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click")
                .withType("share")
                .withPageName("button")
                .withPosition(GsonUtils.optString(params, "statisticsType", ""))
                .withPicId(GsonUtils.optString(params, "tabType", ""))
                .build()
        )
    }

    /**
     * Mirrors onShareClicked field for field and differs only in the "show" action name.
     */
    override fun onShareShown(data: String?) {
        val params = GsonUtils.fromJson(data, BridgeParams::class.java)
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("show")
                .withType("share")
                .withPageName("button")
                .withPosition(GsonUtils.optString(params, "statisticsType", ""))
                .withPicId(GsonUtils.optString(params, "tabType", ""))
                .build()
        )
    }

    /**
     * The map lookup gives no defaults, so an absent key reaches the VIP opener as null.
     */
    override fun goVip(params: Map<String, String>) {
        StatisticsReporter2.openVipWithStats(params["statisticsType"], params["tabType"]);
    }

    /**
     * The dialog is shown here, before the background work starts. It is handed on so that
     * dismissAndShare can close it on the UI thread once the record is ready.
     */
    override fun onArMeasureScreenShot(activity: FragmentActivity, bitmap: Bitmap?, data: String?) {
        val loadingDialog = LoadingDialog.LoadingDialogFactory.show(activity)
        val record = GsonUtils.fromJson(data, BridgeParams::class.java)
        BackgroundExecutor.execute { MainServiceImpl.shareMeasureResult(bitmap, record, loadingDialog, activity) }
    }

    override fun openPrivacySummary() {
        PermissionUtil.showPrivacySummary()
    }

    override fun openUserProtocol() {
        PermissionUtil.showUserAgreement()
    }

    override fun openTeenagerProtocol() {
        PermissionUtil.showYouthPrivacy()
    }

    override fun openPrivacy() {
        PermissionUtil.showPrivacyPolicy()
    }

    /**
     * The params are flattened into the WebConfig, and the page is set to a non-transparent
     * background before it opens.
     */
    override fun openH5Link(link: String?, params: Map<String, String>?) {
        val config = WebConfig(GsonUtils.mapToParams(params))
        config.bgTransparent(false)
        StatisticsReporter2.openH5Page(link, config)
    }

    /**
     * The wrapper invokes the callback only on a grant; a denial shows a toast and never reaches
     * the caller.
     */
    override fun requestStoragePermission(activity: FragmentActivity?, callback: (() -> Unit)?) {
        PermissionUtil.requestStoragePermission(activity, StoragePermissionCallback(callback));
    }

    /**
     * Expects "path" to hold an array of strings, and a missing key gives an empty list. Any
     * exception while reading is logged and also treated as an empty list. An empty list shows a
     * toast and nothing is shared.
     */
    override fun shareImageToWx(data: BridgeParams?) {
        val paths = try {
            data?.get("path")?.asArray()?.map { it.asString() } ?: emptyList()
        } catch (e: Exception) {
            MagicianLogger.verbosef("MainServiceImpl", "shareImageToWx fail: $e")
            emptyList()
        }
        if (paths.isNullOrEmpty()) {
            ToastUtils2.showLongToast("请指定要分享的图片")
            return
        }
        ShareDispatcher.shareImagesToSession(paths)
    }

    /**
     * Missing fields become empty strings and are passed on as they are; nothing checks the url
     * here.
     */
    override fun shareWebToWx(data: BridgeParams?) {
        val url = GsonUtils.optString(data, "url", "")
        val title = GsonUtils.optString(data, "title", "")
        val desc = GsonUtils.optString(data, "desc", "")
        val thumb = GsonUtils.optString(data, "thumbnailPath", "")
        ShareDispatcher.shareWebpageToSession(url, title, desc, thumb)
    }

    /**
     * Same parsing and empty-list check as shareImageToWx, but the images go to the timeline
     * instead of a session.
     */
    override fun shareImageToWxCircle(data: BridgeParams?) {
        val paths = try {
            data?.get("path")?.asArray()?.map { it.asString() } ?: emptyList()
        } catch (e: Exception) {
            MagicianLogger.verbosef("MainServiceImpl", "shareImageToWxCircle fail: $e")
            emptyList()
        }
        if (paths.isNullOrEmpty()) {
            ToastUtils2.showLongToast("请指定要分享的图片")
            return
        }
        ShareDispatcher.shareImagesToTimeline(paths)
    }

    /**
     * Same field extraction as shareWebToWx, with the timeline as the target.
     */
    override fun shareWebToWxCircle(data: BridgeParams?) {
        val url = GsonUtils.optString(data, "url", "")
        val title = GsonUtils.optString(data, "title", "")
        val desc = GsonUtils.optString(data, "desc", "")
        val thumb = GsonUtils.optString(data, "thumbnailPath", "")
        ShareDispatcher.shareWebpageToTimeline(url, title, desc, thumb)
    }

    override fun sendWxPayEvent(data: BridgeParams?) {
        WxPayCallback.payWithParams(data)
    }

    override fun getFirstLaunchTime(): Long {
        return app.device2.getFirstLaunchTime()
    }

    override fun isParentMode(): Boolean {
        return HomeInfoManager.isParentMode()
    }

    /**
     * A link counts as internal when the deeplink router supports it or when it is an http URL, so
     * an http URL qualifies even without a matching route.
     */
    override fun isInnerDeeplink(link: String?): Boolean {
        return DeeplinkRouter.isSupported(link) || UrlUtils.isHttpUrl(link)
    }

    override fun optEnv(): String? {
        return ApiConfig.getEnvOverride()
    }

    /**
     * Returns the ApiProvider singleton itself, typed as Any, so callers must cast it before they
     * can read config from it.
     */
    override fun optRemoteConfig(): Any {
        return ApiProvider.getInstance()
    }

    override fun responseEncrypt(): Boolean {
        return AppPrefs.isResponseEncryptEnabled()
    }

    override fun trialMode(): Boolean {
        return TrialModeManager.isTrialMode();
    }

    override fun checkReport() {
        ReportHelper.checkReport();
    }

    override fun isFuncUsed(): Int {
        return AppPrefs.getFuncUsed()
    }

    /**
     * Delegates to the two-argument overload with null params.
     */
    override fun deeplink(link: String?) {
        deeplink(link, null)
    }

    override fun deeplink(link: String?, params: Map<String, String>?) {
        Router.openDeeplink(link, params)
    }

    override fun checkVipAndGo(groupType: String?, groupName: String?, featureName: String?, type: String?, callback: (() -> Unit)) {
        Router.openFeatureWithLogin(groupType, groupName, featureName, type, callback)
    }

    /**
     * true runs the user-triggered update check; false runs the automatic one.
     */
    override fun requestAppUpgrade(userCheck: Boolean) {
        if (userCheck) {
            UpgradeSdkHelper.instance.checkUpdateManually();
        } else
            UpgradeSdkHelper.instance.checkUpdateAutomatically()
    }

    override fun requestStorageCameraPermission(activity: FragmentActivity?, callback: (() -> Unit)?, denied: (() -> Unit)?) {
        // Unlike the storage-only request, no denial toast is shown here; the callbacks are passed
        // straight through.
        PermissionUtil.requestStorageAndCamera(activity, { callback?.invoke() }, { denied?.invoke() })
    }

    /**
     * Adapts a nullable lambda to PermissionCallback. A grant invokes the lambda if it is
     * non-null. A denial ignores both permission lists and only shows a toast.
     */
    class StoragePermissionCallback(
        private val callback: (() -> Unit)?
    ) : PermissionCallback {
        override fun onGranted(allGranted: List<String>?) {
            callback?.invoke()
        }

        override fun onDenied(denied: List<String>?, permanentlyDenied: List<String>?) {
            ToastUtils2.showLongToast("使用该功能需要存储权限")
        }
    }

    override fun getApplication(): Application {
        return AppContextHolder.getApplication()
    }

    override fun showArMeasurePromptDialog(show: Boolean) {
        ArMeasurePromptDialog.show(show)
    }

    companion object {
        /**
         * Runs on the background thread. Each field falls back to a measure default when it is
         * absent; for example, an empty payload gives groupType "MEASURE", type "MEASURE",
         * statisticsType "measure" and tabType "".
         */
        private fun shareMeasureResult(bitmap: Bitmap?, data: BridgeParams?, loadingDialog: LoadingDialog?, activity: FragmentActivity) {
            val context = AppContextHolder.getContext()
            val groupType = GsonUtils.optString(data, "groupType", "MEASURE")
            val groupName = GsonUtils.optString(data, "groupName", OcrType.getCategoryDescription("MEASURE"))
            val featureName = GsonUtils.optString(data, "featureName", OcrType.getDescription("MEASURE"))
            val type = GsonUtils.optString(data, "type", "MEASURE")
            val statisticsType = GsonUtils.optString(data, "statisticsType", "MEASURE".lowercase(Locale.ROOT))
            val tabType = GsonUtils.optString(data, "tabType", "")

            val record = FilePathJoiner.buildScanResult(context, bitmap, FeatureEntryData(groupType, groupName, featureName, type, statisticsType = statisticsType, tabType = tabType), 2)
            // record may be null, and in that case record?.filePath is null as well when it is
            // passed here.
            FilePathJoiner.attachFilePath(record, record?.filePath, 3)

            // Posted to the main thread so the dialog dismissal and share sheet run
            // after the record and its file path are built.
            activity.runOnUiThread { MainServiceImpl.dismissAndShare(loadingDialog, activity, record) }
        }

        /**
         * Runs on the UI thread. The dialog is closed before the share sheet opens, and a null
         * record is still passed to showScanResultShare.
         */
        private fun dismissAndShare(loadingDialog: LoadingDialog?, activity: FragmentActivity, record: ScanResultBean?) {
            loadingDialog?.dismiss()
            ShareHelper.showScanResultShare(activity, record)
        }
    }


}
