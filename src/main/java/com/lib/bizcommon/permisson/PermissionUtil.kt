/*
 * Wraps a runtime-permission library (RenbeNia) behind per-permission helpers that each report a
 * Boolean to a caller-supplied callback. Most helpers build a PermissionRequest, optionally with
 * retention and settings DialogInfo, and pass it to checkAndRequest. That method first checks
 * current grants, and only if something is missing does it add a full-screen explanatory overlay
 * into the activity's content frame and ask the library to request. handlePermissionResult or a
 * retention-dialog button removes that overlay. requestLocation and requestCameraRuntime skip all
 * of this and call the library's runtime request directly.
 */
package com.lib.bizcommon.permisson

import appcontext.AppContextHolder

import android.Manifest
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.toast.ToastUtils2
import app.util4.ActivityUtils2
import app.util4.PreferenceStore

import com.lib.bizcommon.R
import com.galdetix.renbenia.RenbeNia
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback
import com.galdetix.permissionsdk.listener.OnConfirmClickListener

import com.galdetix.permissionsdk.bean.DialogInfo

import com.galdetix.permissionsdk.bean.PermissionRequest

import permission.PermissionCallback

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * @Desc:权限处理工具类
 */
object PermissionUtil {
    /***************** 数组 *****************/
    /**
     * 权限组
     */
    @JvmField
    val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    @JvmField
    val CAMERA_PERMISSIONS = arrayOf(
       Manifest.permission.CAMERA
    )
    @JvmField
    val PHONE_PERMISSIONS = arrayOf(
       Manifest.permission.READ_PHONE_STATE
    )
    @JvmField
    val AUDIO_PERMISSIONS = arrayOf(
       Manifest.permission.RECORD_AUDIO
    )
    @JvmField
    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /***************** KEY *****************/

    const val KEY_FIRST_START = "p_first_start"
    /**
     * Each of these preference keys holds a separate one-shot flag. It reads as true while unset.
     */
    const val KEY_FUNC_ENTRANCE = "p_func_entrance"


    /**
     * The TYPE_ values travel as removeViewType through checkAndRequest and
     * requestPermissionsWithTip to addPermissionView, which picks the overlay icon and text from
     * them. Any other value shows no overlay, but the request itself still goes ahead.
     */
    const val TYPE_STORAGE = 1

    const val TYPE_CAMERA = 2

    const val TYPE_PHONE = 3

    const val TYPE_LOCATION = 4

    const val TYPE_AUDIO = 5

    /**
     * The getters return the same array instances as the fields, not copies.
     */
    fun getStoragePermissions() = STORAGE_PERMISSIONS

    fun getCameraPermissions() = CAMERA_PERMISSIONS

    fun getPhonePermissions() = PHONE_PERMISSIONS

    fun getAudioPermissions() = AUDIO_PERMISSIONS

    fun getLocationPermissions() = LOCATION_PERMISSIONS

    /**
     * 请求关键权限(首次打开App使用)
     */
    fun requestPhoneWhenFirstStart(activity: FragmentActivity?, function: (() -> Unit)?) {
        // The flag is cleared before the request starts, so the phone prompt is not offered again
        // through this path even if it never finishes. The Boolean result is ignored, so function
        // runs whether the permission is granted or denied. If the activity is already destroyed,
        // requestPhonePermission returns early and function never runs.
        if (PreferenceStore.getBoolean(KEY_FIRST_START, true)) {
            PreferenceStore.putBoolean(KEY_FIRST_START, false)
            requestPhonePermission(activity) {
                function?.invoke()
            }
        } else {
            function?.invoke()
        }
    }

    /**
     * 请求关键权限(系统功能入口使用)
     */
    @JvmStatic
    fun requestPhoneWhenFuncEntrance(activity: FragmentActivity?, function: (() -> Unit)?) {
        // This works like requestPhoneWhenFirstStart but uses its own key, so each entry point can
        // trigger the prompt once on its own.
        if (PreferenceStore.getBoolean(KEY_FUNC_ENTRANCE, true)) {
            PreferenceStore.putBoolean(KEY_FUNC_ENTRANCE, false)
            requestPhonePermission(activity) {
                function?.invoke()
            }
        } else {
            function?.invoke()
        }
    }

    fun requestPhonePermission(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // When the activity is destroyed, the method returns without calling callback, so the
        // caller gets no result at all. The other request helpers share this behaviour.
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        val request = PermissionRequest()
        request.permissions = arrayOf(PHONE_PERMISSIONS[0])
        // No retention or settings DialogInfo is attached here, unlike the camera, location and
        // audio helpers.
        request.settingRequired = true
        request.warningEnabled = false
        checkAndRequest(activity, request, callback, TYPE_PHONE)
    }

    /**
     * 存储权限
     */
    fun requestStoragePermission(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        val request = PermissionRequest()
        // Both storage entries go into one request, and onPermissionChecked treats it as granted
        // only when both are granted.
        request.permissions = arrayOf(STORAGE_PERMISSIONS[0], STORAGE_PERMISSIONS[1])
        request.settingRequired = true
        request.warningEnabled = false
        checkAndRequest(activity, request, callback, TYPE_STORAGE)
    }

    /**
     * 请求相机权限
     */
    @JvmStatic
    fun requestCamera(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // Passing useDialog = false sets both settingRequired and warningEnabled to false and
        // attaches no retention dialog. settingInfo is still built and attached.
        requestCameraPermission(activity, false, callback)
    }

    /**
     * 请求相机权限
     */
    @JvmStatic
    fun requestCameraPermission(
        activity: FragmentActivity?,
        useDialog: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // The explicit null check lets activity smart-cast to non-null for
        // ContextCompat.getDrawable below.
        if (activity == null) {
            return
        }
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        val request = PermissionRequest()
        request.permissions = CAMERA_PERMISSIONS
        request.settingRequired = useDialog
        request.warningEnabled = useDialog
        // This resource is the pattern that replaceHolder swaps for R.string.app_name in every
        // dialog text.
        val appNameHolder =
            AppContextHolder.context().getString(R.string.permission_appname_holder)
        if (useDialog) {
            val retentionInfo = DialogInfo()
            retentionInfo.title =
                AppContextHolder.context().getString(R.string.permission_camera_retention_subtitle)
            retentionInfo.content =
                AppContextHolder.context().getString(R.string.permission_camera_retention_content)
                    .replaceHolder(
                        appNameHolder
                    )
            retentionInfo.icon =
                ContextCompat.getDrawable(activity, R.drawable.bg_permission_camera)
            val retentionDialog = CustomPermissionWarningDialog()
            retentionDialog.setWarningInfo(retentionInfo)
            // The positive button only removes the overlay and leaves the request flow to
            // RenbeNia. The negative button dismisses the dialog and reports false.
            retentionDialog.setConfirmClickListener(object : OnConfirmClickListener {
                override fun onPositiveClick(view: View) {
                    removeAddView(activity)
                }

                override fun onNegativeClick(view: View) {
                    if (!ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                        if (retentionDialog.isShowing) {
                            retentionDialog.dismissAllowingStateLoss()
                        }
                    }
                    removeAddView(activity)
                    callback(false)
                }
            })
            // The dialog is reachable from the request only through retentionInfo. It is attached
            // only when useDialog is true.
            retentionInfo.dialog = retentionDialog
            request.retentionInfo = retentionInfo
        }
        val settingInfo = DialogInfo()
        settingInfo.title = AppContextHolder.context().getString(R.string.permission_title)
        settingInfo.subtitle =
            AppContextHolder.context().getString(R.string.permission_camera_setting_subtitle)
                .replaceHolder(appNameHolder)
        settingInfo.content =
            AppContextHolder.context().getString(R.string.permission_camera_setting_content)
                .replaceHolder(appNameHolder)
        request.settingInfo = settingInfo
        // The camera type selects the camera icon and text if the overlay is shown.
        checkAndRequest(activity, request, callback, TYPE_CAMERA)
    }

    /**
     * 请求定位权限
     */
    @JvmStatic
    fun requestLocation(callback: (Boolean) -> Unit) {
        // This uses RenbeNia's runtime request directly: no overlay, no retention or settings
        // dialogs, and no destroyed-activity check.
        RenbeNia.runtime(AppContextHolder.context(), LOCATION_PERMISSIONS)
            .request(object : PermissionCallback {
                override fun onGranted(permissions: List<String>?) {
                    callback(true)
                }

                // Any denial, including permanent ones listed in alwaysDenied, is reported as
                // false.
                override fun onDenied(
                    permissions: List<String>?,
                    alwaysDenied: List<String>?
                ) {
                    callback(false)
                }
            })
    }

    /**
     * 请求相机权限
     */
    @JvmStatic
    fun requestCameraRuntime(callback: (Boolean) -> Unit) {
        // This is the camera counterpart of requestLocation. It has no activity check, no overlay
        // and no dialogs, and reports true only from onGranted.
        RenbeNia.runtime(AppContextHolder.context(), CAMERA_PERMISSIONS)
            .request(object : PermissionCallback {
                override fun onGranted(permissions: List<String>?) {
                    callback(true)
                }

                override fun onDenied(
                    permissions: List<String>?,
                    alwaysDenied: List<String>?
                ) {
                    callback(false)
                }
            })
    }

    /**
     * 请求定位权限
     */
    fun requestLocationPermission(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        val request = PermissionRequest()
        request.permissions = LOCATION_PERMISSIONS
        request.settingRequired = true
        // Location always carries the retention dialog and warningEnabled = true. There is no
        // useDialog switch for it.
        request.warningEnabled = true
        val retentionInfo = DialogInfo()
        val appNameHolder =
            AppContextHolder.context().getString(R.string.permission_appname_holder)
        retentionInfo.title =
            AppContextHolder.context().getString(R.string.permission_location_retention_subtitle)
        retentionInfo.content = AppContextHolder.context()
            .getString(R.string.permission_location_retention_content)
            .replaceHolder(appNameHolder)
        // If activity is null, the icon stays null instead of failing.
        retentionInfo.icon =
            activity?.resources?.getDrawable(R.drawable.bg_permission_location)
        val retentionDialog = CustomPermissionWarningDialog()
        retentionDialog.setWarningInfo(retentionInfo)
        retentionDialog.setConfirmClickListener(object : OnConfirmClickListener {
            override fun onPositiveClick(view: View) {
                removeAddView(activity)
            }

            override fun onNegativeClick(view: View) {
                if (!ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                    if (retentionDialog.isShowing) {
                        retentionDialog.dismissAllowingStateLoss()
                    }
                }
                // The order is the reverse of the camera helper: the caller hears false before the
                // overlay is removed.
                callback(false)
                removeAddView(activity)
            }
        })
        retentionInfo.dialog = retentionDialog
        request.retentionInfo = retentionInfo
        val settingInfo = DialogInfo()
        settingInfo.title = AppContextHolder.context().getString(R.string.permission_title)
        settingInfo.subtitle =
            AppContextHolder.context().getString(R.string.permission_location_setting_subtitle)
                .replaceHolder(appNameHolder)
        settingInfo.content =
            AppContextHolder.context().getString(R.string.permission_location_setting_content)
                .replaceHolder(appNameHolder)
        request.settingInfo = settingInfo
        checkAndRequest(activity, request, callback, TYPE_LOCATION)
    }

    /**
     * 请求语音权限
     */
    fun requestAudio(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // Without the dialog, audio still sets settingRequired = true and attaches settingInfo.
        // The camera no-dialog path sets settingRequired to false.
        requestAudioWithDialog(activity, false, callback)
    }

    /**
     * 请求语音权限
     */
    fun requestAudioWithDialog(
        activity: FragmentActivity?,
        useDialog: Boolean,
        callback: (Boolean) -> Unit
    ) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        val request = PermissionRequest()
        request.permissions = AUDIO_PERMISSIONS
        // settingRequired is set to true whatever useDialog is.
        request.settingRequired = true
        request.warningEnabled = useDialog
        val appNameHolder =
            AppContextHolder.context().getString(R.string.permission_appname_holder)
        if (useDialog) {
            val retentionInfo = DialogInfo()
            retentionInfo.title =
                AppContextHolder.context().getString(R.string.permission_audio_retention_subtitle)
            retentionInfo.content =
                AppContextHolder.context().getString(R.string.permission_audio_retention_content)
                    .replaceHolder(
                        appNameHolder
                    )
            retentionInfo.icon =
                activity?.resources?.getDrawable(R.drawable.bg_permission_audio)
            val retentionDialog = CustomPermissionWarningDialog()
            retentionDialog.setWarningInfo(retentionInfo)
            retentionDialog.setConfirmClickListener(object : OnConfirmClickListener {
                override fun onPositiveClick(view: View) {
                    removeAddView(activity)
                }

                override fun onNegativeClick(view: View) {
                    if (!ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                        if (retentionDialog.isShowing) {
                            retentionDialog.dismissAllowingStateLoss()
                        }
                    }
                    callback(false)
                    removeAddView(activity)
                }
            })
            retentionInfo.dialog = retentionDialog
            request.retentionInfo = retentionInfo
        }
        val settingInfo = DialogInfo()
        settingInfo.title = AppContextHolder.context().getString(R.string.permission_title)
        settingInfo.subtitle =
            AppContextHolder.context().getString(R.string.permission_audio_setting_subtitle)
                .replaceHolder(appNameHolder)
        settingInfo.content =
            AppContextHolder.context().getString(R.string.permission_audio_setting_content)
                .replaceHolder(appNameHolder)
        request.settingInfo = settingInfo
        checkAndRequest(activity, request, callback, TYPE_AUDIO)
    }

    /**
     * 请求存储权限然后执行function
     */
    fun requestStorage(activity: FragmentActivity?, callback: () -> Unit) {
        // On denial the caller's callback is never invoked; the user only sees a toast.
        requestStoragePermission(activity) {
            if (it) {
                callback()
            } else {
                ToastUtils2.showShortToast("使用该功能需要存储权限~")
            }
        }
    }

    /**
     * 请求存储+相机 权限然后执行function
     */
    fun requestStorageAndCamera(activity: FragmentActivity?, callback: () -> Unit) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        // The requests run one after another: camera is asked only after storage comes back true.
        // A denial at either step stops the chain with a toast, and callback runs only when both
        // are granted.
        requestStoragePermission(activity) {
            if (it) {
                requestCamera(activity) {
                    if (it) {
                        callback()
                    } else {
                        ToastUtils2.showShortToast("使用该功能需要相机权限！")
                    }
                }
            } else {
                ToastUtils2.showShortToast("使用该功能需要存储权限！")
            }
        }
    }

    /**
     * 请求相机+录音 权限然后执行function
     */
    fun requestCameraAndRecord(activity: FragmentActivity?, callback: () -> Unit) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        // This chain works the same way, with camera first and then audio. The audio request uses
        // no retention dialog.
        requestCamera(activity) {
            if (it) {
                requestAudio(activity) {
                    if (it) {
                        callback()
                    } else {
                        ToastUtils2.showShortToast("使用该功能需要录音权限！")
                    }
                }
            } else {
                ToastUtils2.showShortToast("使用该功能需要存储权限！")
            }
        }
    }

    /**
     * 内部方法
     */

    private fun checkAndRequest(
        activity: FragmentActivity?,
        request: PermissionRequest?,
        callback: (Boolean) -> Unit,
        removeViewType: Int
    ) {
        // A destroyed activity or a null request ends the flow silently, and callback is never
        // invoked.
        if (ActivityUtils2.isFragmentActivityDestroyed(activity) || request == null) {
            return
        }
        // The lambda captures request, callback and removeViewType so that the check result can
        // continue the flow in onPermissionChecked.
        val iPermissionCheckCallback =
            IPermissionCheckCallback { grantedPermissionNames, deniedPermissionNames ->
                onPermissionChecked(
                    request,
                    callback,
                    activity,
                    removeViewType,
                    grantedPermissionNames,
                    deniedPermissionNames
                )
            }
        RenbeNia.checkPermission(
            activity,
            iPermissionCheckCallback,
            *request.permissions
        )
    }

    private fun onPermissionChecked(
        request: PermissionRequest,
        callback: (Boolean) -> Unit,
        activity: FragmentActivity?,
        removeViewType: Int,
        grantedRequests: Array<out String>,
        deniedRequests: Array<out String>
    ) {
        // Only grantedRequests is consulted. For example, with location where only coarse is
        // granted, grantedList is [ACCESS_COARSE_LOCATION]. ACCESS_FINE_LOCATION is then not
        // contained, isAllGranted is false, and a real request follows.
        val grantedList = grantedRequests.toList()
        // 没有配置权限时视为全部已授予
        val isAllGranted = request.permissions?.all { grantedList.contains(it) } ?: true
        // If everything is already granted, the caller hears true at once, with no overlay and no
        // dialog.
        if (isAllGranted) {
            callback(true)
        } else {
            requestPermissionsWithTip(activity, request, callback, removeViewType)
        }
    }

    private fun requestPermissionsWithTip(
        activity: FragmentActivity?,
        request: PermissionRequest?,
        callback: (Boolean) -> Unit,
        removeViewType: Int
    ) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity) || request == null) {
            return
        }
        // The overlay goes in before the library request so it stays visible over the activity
        // while the request is in progress. handlePermissionResult or a retention-dialog button
        // removes it.
        addPermissionView(activity, removeViewType)
        RenbeNia.requestPermission(
            activity,
            { grantedRequests: Array<PermissionRequest>?,
              deniedRequests: Array<PermissionRequest>?,
              neverAsk: Boolean ->
                handlePermissionResult(
                    activity,
                    request,
                    callback,
                    grantedRequests,
                    deniedRequests,
                    neverAsk
                )
            },
            request
        )
    }

    private fun handlePermissionResult(
        activity: FragmentActivity?,
        request: PermissionRequest,
        callback: (Boolean) -> Unit,
        grantedRequests: Array<PermissionRequest>?,
        deniedRequests: Array<PermissionRequest>?,
        neverAsk: Boolean
    ) {
        // The overlay is removed first, so it disappears whatever the outcome.
        removeAddView(activity)
        // A denied entry counts as this request when its permissions array equals
        // request.permissions, or when its groupName is non-empty and equal to request.groupName.
        // Kotlin == on arrays is identity, so this means the same array instance. Any match
        // reports false. A null or empty deniedRequests, or denied entries that match neither
        // test, report true.
        if (!deniedRequests.isNullOrEmpty()) {
            for (deniedRequest in deniedRequests) {
                if (deniedRequest.permissions != null && request.permissions == deniedRequest.permissions || !TextUtils.isEmpty(
                        deniedRequest.groupName
                    ) && deniedRequest.groupName == request.groupName
                ) {
                    callback(false)
                    return
                }
            }
        }
        callback(true)
    }

    private fun addPermissionView(activity: FragmentActivity?, type: Int) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        // A missing window or decor view ends the method quietly without an overlay.
        val window = activity?.window ?: return
        val decorView = window.decorView ?: return
        var iconRes = 0
        var title: String? = null
        var message: String? = null
        when (type) {
            TYPE_LOCATION -> {
                iconRes = R.drawable.pms_icon_location
                title = "我们将申请定位权限"
                message = "为了能精准定位您的位置"
            }
            TYPE_PHONE -> {
                iconRes = R.drawable.pms_icon_phone
                title = "我们将申请设备权限"
                message = "对您的设备进行确认，以确认您的会员身份信息"
            }
            TYPE_CAMERA -> {
                iconRes = R.drawable.pms_icon_camera
                title = "我们将申请相机权限"
                message = "您将使用相机对文件进行拍摄，以达成您需要的功能目的"
            }
            TYPE_AUDIO -> {
                iconRes = R.drawable.pms_icon_audio
                title = "我们将申请麦克风权限"
                message = "需要开放麦克风权限，更好的提供录音等功能服务"
            }
            TYPE_STORAGE -> {
                iconRes = R.drawable.pms_icon_storage
                title = "我们将申请存储权限"
                message = "对您已经进行操作过的文件进行保存，方便您后续的结果回看，且能够让您保存文件至相册"
            }
        }
        // This guard catches a type not listed in the when, which leaves iconRes at 0 and the
        // texts null.
        if (iconRes == 0 || title == null || message == null) {
            return
        }
        // The safe cast yields null when the content view is not a FrameLayout, and in that case
        // no overlay is added.
        val frameLayout: FrameLayout? = decorView.findViewById<View>(android.R.id.content) as? FrameLayout
        if (frameLayout == null) {
            return
        }
        // Passing frameLayout as the parent with attachToRoot = false resolves the layout params
        // against it. The view is attached by hand below.
        val addView =
            LayoutInflater.from(activity).inflate(R.layout.layout_permission_add, frameLayout, false)
        // The non-null assertions throw if layout_permission_add lacks any of these ids.
        val ivAdd: ImageView = addView.findViewById(R.id.iv_add)!!
        val tvTitle: TextView = addView.findViewById(R.id.tv_title)!!
        val tvDesc: TextView = addView.findViewById(R.id.tv_desc)!!
        ivAdd.setImageResource(iconRes)
        tvTitle.text = title
        tvDesc.text = message
        // The two -1 values are MATCH_PARENT for width and height. Added as the last child, the
        // overlay covers the whole content area on top of the existing views.
        frameLayout.addView(addView, -1, -1)
    }

    private fun removeAddView(activity: FragmentActivity?) {
        // The destroyed-activity guard runs again because this is also reached from dialog clicks
        // and library callbacks, after the activity may have gone.
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return
        }
        val window = activity?.window ?: return
        val decorView = window.decorView ?: return
        val frameLayoutContent: View? = decorView.findViewById(android.R.id.content)
        // A content view that is not a FrameLayout means nothing can have been added by
        // addPermissionView, so the method returns.
        if (frameLayoutContent !is FrameLayout) return
        // findViewById returns a single match, so each call removes at most one view carrying this
        // id. A missing view makes the call a no-op.
        val permissionAddView = frameLayoutContent.findViewById<View>(R.id.fl_permission_add_view)
            ?: return
        frameLayoutContent.removeView(permissionAddView)
    }


    /**
     * App层权限替换名称的接口
     */
    private fun String?.replaceHolder(replaceStr: String?): String? {
        // A null or empty receiver, or an empty placeholder, comes back unchanged; a null receiver
        // stays null.
        if (TextUtils.isEmpty(this) || TextUtils.isEmpty(replaceStr)) {
            return this
        }
        // The placeholder is compiled as a regular expression, and every match in the text is
        // replaced with R.string.app_name.
        return this?.replace(
            replaceStr?.toRegex()!!,
            AppContextHolder.context().getString(R.string.app_name)
        )
    }
}
