/*
 * Starts app screens from a held Context rather than an Activity. Most methods build an explicit
 * Intent, add optional extras only when present, and hand it to startActivityNewTask, which adds
 * FLAG_ACTIVITY_NEW_TASK. Other paths go through Router, CropActivity.start, the H5 service from
 * ServiceLocator, or VipActivity. openVipWithStats reads the launch data kept by the RouteGuard
 * functions and sends it as one JSON string.
 */
package app.device2

import bridge.BridgeParams
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.StringRes
import app.filepicker.toJsonList
import app.links.WebUrls
import app.poster.AppPrefs
import app.service.ServiceLocator
import app.util4.GsonUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.FilePickData
import com.lib.filepicker.data.ImagePickData
import com.lib.service.data.WebConfig
import com.smart.scan.camera.CropActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.route.Router
import com.smart.scan.ui.activity.ClearBrushActivity
import com.smart.scan.ui.activity.FilePreviewActivity
import com.smart.scan.ui.activity.ImageResultActivity
import com.smart.scan.ui.activity.InvoiceVerifyResultActivity
import com.smart.scan.ui.activity.SmartRmWatermarkActivity
import com.smart.scan.vip.VipActivity
import appcontext.AppContextHolder

// 页面跳转与 H5 打开入口。
object StatisticsReporter2 {

/**
 * featureData is attached as the object itself, while images is wrapped in a one-element list and
 * serialized with toJsonList, so "images" carries a JSON list string.
 */
@JvmStatic fun openClearBrush(featureData: FeatureEntryData? = null,images: ImagePickData? = null) {
    val intent = Intent(AppContextHolder.getContext(), ClearBrushActivity::class.java)
    if (featureData != null) {
        intent.putExtra("featureData", featureData)
    }
    images?.let {
        val imageList = listOf(it)
        val jsonImage = imageList.toJsonList()
        intent.putExtra("images", jsonImage)
    }

    startActivityNewTask(intent)
}


@JvmStatic fun openArMain(cmd: String? = null) {
    val map = HashMap<String, String>()
    // A null or empty cmd leaves the map empty, so Router gets the route with no key_cmd
    // parameter.
    cmd?.let {
        if (it.isNotEmpty()) {
            map["key_cmd"] = it
        }
    }
    Router.openActivityUrl(
        "/ar/activity/main",
        map
    )
}


// 文件预览
@JvmStatic fun openFilePreview(fileData: FilePickData? = null, featureData: FeatureEntryData? = null) {
    val intent = Intent(AppContextHolder.getContext(), FilePreviewActivity::class.java)
    // These two extras are put with no null checks, unlike the optional extras in the other
    // openers.
    intent.putExtra("fileData", fileData)
    intent.putExtra("featureData", featureData)
    startActivityNewTask(intent)
}

// 发票核验
@JvmStatic fun openInvoiceVerify(result: ScanResultBean, tabType :String?=null) {
    val intent = Intent(AppContextHolder.getContext(), InvoiceVerifyResultActivity::class.java)
    // The id is converted to a String, so the receiver has to read it as a String extra.
    intent.putExtra("resultId",result.id.toString())
    if (!tabType.isNullOrEmpty()){
        intent.putExtra("tabType", tabType)
    }
    startActivityNewTask(intent)
}

@JvmStatic fun openImageResult(featureData: FeatureEntryData? = null, imagePath :String? = null) {
    val intent = Intent(AppContextHolder.getContext(), ImageResultActivity::class.java)
    featureData?.let {
        // Here featureData travels as a JSON string, not in the object form used by
        // openClearBrush.
        intent.putExtra("featureData", GsonUtils.convert2Json(it))
    }
    if (!imagePath.isNullOrEmpty()){
        intent.putExtra("imagePath", imagePath)
    }
    startActivityNewTask(intent)
}

// 打开带标题的 H5 页面，标题取自字符串资源
@JvmStatic fun openWebPageWithTitle(url: String, @StringRes titleResId :Int) {
    // The title is resolved from resources at call time; the config shows a title bar with an
    // opaque, non-immersive background.
    val title = AppContextHolder.getContext().getString(titleResId)
    val config = WebConfig(title = title, showTitleBar = true, immersiveStatusBar = false, bgTransparent = false)
    openH5Page(url, config)
}

@JvmStatic fun openCropImage(imageUri: Uri?, featureData: FeatureEntryData?, isOrc :Boolean = false) {
    // A null uri, an undecodable image or any thrown error all end the call silently with no
    // screen opened.
    try {
        if (imageUri == null) {
            return
        }
        val inputStream = AppContextHolder.getContext().contentResolver.openInputStream(imageUri)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        // decodeStream returns null when the data is not a decodable image.
        if (bitmap == null) {
            return
        }
        CropActivity.start(
            AppContextHolder.getContext(),
            bitmap,
            featureData,
            isOrc
        )
    } catch (_: Throwable) {
    }
}

@JvmStatic fun openRemoveWatermark(result: ScanResultBean, tabType :String? =null) {
    val intent = Intent(AppContextHolder.getContext(), SmartRmWatermarkActivity::class.java)
    // Unlike openInvoiceVerify, the whole result bean is attached, not only its id.
    intent.putExtra("resultBean", result)
    if (!tabType.isNullOrEmpty()) {
        intent.putExtra("tabType", tabType)
    }
    startActivityNewTask(intent)
}

/**
 * 打开H5页面
 */
@JvmStatic fun openH5Page(targetUrl: String?, config: WebConfig? = null) {
    // When getH5Service returns null, nothing opens and no error is raised.
    ServiceLocator.getH5Service()?.openH5Activity(targetUrl, config)
}



/**
 * 通过 H5 打开 VIP 页，并附带 key_statistics_type、tabType、pageFrom（供统计/打点使用）。
 * 同时附带 activeTime、notUsed、launchCount 与 native 标记，拼成 params 传给 [VipActivity]。
 *
 * @param keyStatisticsType 统计类型，为空时不附带
 * @param tabType 标签类型，为空时不附带
 * @param pageFrom 来源页面，为空时不附带
 */
@JvmStatic fun openVipWithStats(
    keyStatisticsType: String? = null,
    tabType: String? = null,
    pageFrom: String? = null
) {
    val vipUrl = WebUrls.getVipUrl()

    // Example: with a stored launch count of 5 and only pageFrom="home" given, the JSON holds
    // activeTime, notUsed, launchCount=5, pageFrom and native=1; the empty optional arguments are
    // left out.
    val jsonParams = BridgeParams().apply {
        // activeTime is the first-launch timestamp in milliseconds, or 0 if init never ran.
        put("activeTime", getFirstLaunchTime())
        put("notUsed", AppPrefs.getFuncUsed())
        put("launchCount", getLaunchCount())
        if (!keyStatisticsType.isNullOrEmpty()) {
            putString("key_statistics_type", keyStatisticsType)
        }
        if (!tabType.isNullOrEmpty()) {
            putString("tabType", tabType)
        }
        if (!pageFrom.isNullOrEmpty()) {
            putString("pageFrom", pageFrom)
        }
        // native is fixed to 1 on this path.
        put("native", 1)
    }
    // The whole object travels as one string in WebConfig.extras.
    val params = jsonParams.toString()
    // The URL comes from WebUrls rather than the caller, and the VIP page hides the title bar.
    val config = WebConfig(showTitleBar = false, extras = params)
    VipActivity.startWithConfig(vipUrl, config)
}

/** 以新任务方式启动 Activity 的通用方法 */
@JvmStatic fun startActivityNewTask(intent: Intent) {
    // The flag is added to the caller's Intent object, so it stays set on that Intent after the
    // call.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    AppContextHolder.getContext().startActivity(intent)
}

/** 以新任务方式启动指定 Activity */
@JvmStatic fun startActivityOf(clz: Class<out Activity>) {
    // Same as startActivityNewTask, but it builds the Intent itself, so no extras can be attached.
    val ctx = AppContextHolder.getContext()
    val intent = Intent(AppContextHolder.getContext(), clz)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ctx.startActivity(intent)
}
}
