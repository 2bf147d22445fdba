/*
 * Runs upgrade-SDK update checks only when an app key is configured and the network is up. Both
 * check methods test the key, then call checkNetwork. checkNetwork shows a toast when offline;
 * otherwise it lazily runs init before UpgradeManager.checkUpdate is called. The initialized flag
 * lives in the companion object, so every instance shares it.
 */
package com.smart.scan.upgrade

import appcontext.AppContextHolder
import common.AppInfo
import android.app.Application
import app.logging.MagicianLogger
import app.toast.ToastUtils2
import app.image.StreamUtils as NetworkUtils
import com.lib.webbridge.h5.BridgeWebActivity
import com.smart.scan.R
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.ui.activity.transfer.FileTransferActivity
import com.smart.scan.ui.activity.transfer.TransferActivity
import com.smart.scan.vip.VipActivity
import com.jaltetor.upgradecore.config.UpgradeConfig
import com.jaltetor.upgradecore.manager.UpgradeManager

/**
 * 更新sdk的帮助类
 */
class UpgradeSdkHelper {

    /**
     * Returns true only when the network is available, and that is also when a deferred SDK setup
     * runs, using the application from AppContextHolder.
     */
    fun checkNetwork(): Boolean {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            if (!initialized) {
                init(AppContextHolder.getApplication())
            }
            return true
        } else {
            ToastUtils2.showShortToast(R.string.network_exception)
            return false
        }
    }

    /**
     * Returns early when the key is missing or setup is already done. If building the config or
     * UpgradeManager.init throws, the exception is printed and initialized stays false, so the
     * next checkNetwork call retries.
     */
    fun init(application: Application) {
        if (isAppKeyEmpty()) {
            return
        }
        if (initialized) return
        try {
            val config = UpgradeConfig.UpgradeConfigBuilder()
                .setAppkey(AppInfo.upgradeAppKey)
                //在列表中的页面不弹出弹窗
                .setPopBlackList(
                    arrayListOf(
                        FlashActivity::class.java.name,
                        BridgeWebActivity::class.java.name,
                        VipActivity::class.java.name,

                        TransferActivity::class.java.name,
                        FileTransferActivity::class.java.name
                    )
                )
                .build()

            UpgradeManager.init(application, false, config)
            initialized = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun checkUpdateManually() {
        if (isAppKeyEmpty()) {
            return
        }
        if (!checkNetwork()) {
            return
        }

        MagicianLogger.debugFormat(TAG, "manualCheck")
        // This is the same call as checkUpdateAutomatically except that the second argument is
        // true.
        UpgradeManager.checkUpdate(AppContextHolder.getContext(), true)
    }

    fun checkUpdateAutomatically() {
        if (isAppKeyEmpty()) {
            return
        }
        if (!checkNetwork()) {
            return
        }

        MagicianLogger.debugFormat(TAG, "autoCheck")
        UpgradeManager.checkUpdate(AppContextHolder.getContext(), false)
    }


    companion object {

        private const val TAG = "UpgradeHelper"
        private var initialized = false

        @JvmStatic
        val instance: UpgradeSdkHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpgradeSdkHelper() }

        @JvmStatic
        fun isAppKeyEmpty(): Boolean {
            // Null and empty keys both count as empty: null gives null != false, which is true; ""
            // gives true; "abc" gives false != false, which is false.
            return AppInfo.upgradeAppKey?.isEmpty() != false
        }
    }
}
