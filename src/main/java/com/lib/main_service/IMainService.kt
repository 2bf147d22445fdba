/*
 * Declares the main project's service contract, resolved at runtime through ServiceLocator under
 * the path "/ar/service". The three accessors opt(), getInstance() and getService() all repeat the
 * same lookup and cast on every call, with nothing cached here. Members that have a body are
 * optional hooks. Unless the implementation overrides them, they do nothing, or, for isParentMode,
 * report false.
 */
package com.lib.main_service

import android.app.Application
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.lib.service.services.IBaseService
import bridge.BridgeParams
import app.service.ServiceLocator

/**
 * Description: 主项目服务(存放主项目自己的一些特殊方法,除非很对外会用到的功能)
 */

interface IMainService : IBaseService {

    companion object {
        @JvmStatic
        fun opt(): IMainService = getMainService()

        @JvmStatic
        fun getInstance(): IMainService = getMainService()

        @JvmStatic
        fun getService(): IMainService = getMainService()

        /**
         * Looks the service up anew on each call. If the locator yields null, or an object that is
         * not an IMainService, the cast throws instead of returning.
         */
        private fun getMainService(): IMainService {
            return ServiceLocator.getService("/ar/service") as IMainService
        }
    }

    /**
     * 检测升级
     */
    fun requestAppUpgrade(showLoading: Boolean = false)

    /**
     * h5 link
     */
    fun openH5Link(url: String?, params: Map<String, String>?) {}

    /**
     * 检查是否可以执行上报
     */
    fun checkReport()

    /**
     * 检查点击的是否是父母模式
     */
    fun isParentMode(): Boolean {
        return false
    }


    /**
     * 原生页面动作
     */
    fun deeplink(link: String?, params: Map<String, String>? = null)

    /**
     * From Kotlin, deeplink(link) binds to this one-argument overload and not to the two-argument
     * one with its default, because a candidate that needs no default arguments wins overload
     * resolution.
     */
    fun deeplink(link: String?)

    /**
     * 判断是否是内部跳转
     */
    fun isInnerDeeplink(link: String?): Boolean

    /**
     * 申请存储权限
     */
    fun requestStoragePermission(activity: FragmentActivity?, grant: (() -> Unit)?)

    /**
     * 展示ar测量提示
     */
    fun showArMeasurePromptDialog(flag: Boolean) {}

    /**
     * ar测量截屏回调
     */
    fun onArMeasureScreenShot(activity: FragmentActivity, file: Bitmap?, action: String?) {}

    /**
     *  微信朋友圈图片分享
     */
    fun shareImageToWxCircle(params: BridgeParams?) {}

    fun shareImageToWx(params: BridgeParams?) {}

    fun shareWebToWx(params: BridgeParams?) {}

    fun shareWebToWxCircle(params: BridgeParams?) {}

    /**
     *  发送微信支付结果
     */
    fun sendWxPayEvent(params: BridgeParams?)


    /**
     * 检查权限并跳转页面
     */
    fun checkVipAndGo(entryIn: String?, entryFrom: String?, price: String? = null, vipDay: String? = null, callback: () -> Unit) {}

    fun responseEncrypt(): Boolean

    // 服务器环境
    fun optEnv(): String?

    fun optRemoteConfig(): Any

    /**
     * The default does nothing, so neither grant nor denied is invoked unless the implementation
     * overrides it. The same holds for the callback of checkVipAndGo.
     */
    fun requestStorageCameraPermission(activity: FragmentActivity?, grant: (() -> Unit)?, denied: (() -> Unit)?) {}

    fun getFirstLaunchTime(): Long

    fun getApplication(): Application

    fun goVip(params: Map<String, String>) {}

    fun trialMode(): Boolean

    fun getCommonQueryParams(): Map<String, String>

    fun openUserProtocol()

    fun openPrivacy()

    fun openPrivacySummary()

    fun openTeenagerProtocol()
    fun onShareClicked(channel: String?) {}
    fun onShareShown(channel: String?) {}
    fun isFuncUsed(): Int

}
