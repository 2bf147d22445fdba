/*
 * Coordinates the home screen's lifecycle. On create, it registers for bus events and visibility
 * callbacks and handles the launch intent. On the first creation in the process only, and only
 * when the intent was not handled, it runs cold-launch work. currentIntent is shared state: it is
 * set on create and by processIntent, read when the app becomes visible again, and cleared on
 * visible and on stop. Delayed work goes through one main-thread handler, and onDestroy undoes the
 * two registrations made in onCreate.
 */
package com.smart.scan.homepage

import bridge.BridgeParams

import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.device2.StatisticsReporter2
import app.links.WebUrls
import app.service.EventBusHelper
import app.service.ServiceLocator
import app.util4.DateUtils
import app.util4.PreferenceStore

import com.lib.service.data.WebConfig
import com.lib.webbridge.h5.BridgeWebActivity
import com.lib.webbridge.h5.DebugWebActivity
import com.smart.scan.MainActivity
import com.smart.scan.camera.CropActivity
import com.smart.scan.camera.ScanCameraBaseActivity
import com.smart.scan.homepage.event.HomeConfigEvent
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.homepage.test.TestHelperActivity
import com.smart.scan.os.VisibleObserver
import com.smart.scan.shortcut.DynamicShortcutManager
import com.smart.scan.ui.activity.transfer.FileTransferActivity
import com.smart.scan.ui.activity.transfer.TransferActivity
import com.smart.scan.upgrade.CheckAppUpgradeEvent
import com.smart.scan.upgrade.UpgradeSdkHelper
import com.smart.scan.vip.VipActivity

import home.HomeInfoManager

import event.LoginChangedEvent

import startup.DelayedTasks

import app.home.presenter.HomePresenter as Theme

import app.trial.TrialModeManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 处理各种生命周期中的逻辑分发
 */
class MainLifecycleObserver(private val mainView: IMainView) : DefaultLifecycleObserver {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the intent that brought the screen up, so the visibility listener can tell a shortcut
     * return from a plain hot launch.
     */
    private var currentIntent: Intent? = null
    private val visibleListener: VisibleObserver.Listener = object : VisibleObserver.Listener {

        // Class names of activities handed to the visibility observer as ones to ignore.
        override fun ignoreActivities(): List<String>? {
            return mutableListOf<String>().apply {
                add(FlashActivity::class.java.name)
                add(VipActivity::class.java.name)

                // 一些 WebActivity
                // 调试 web
                add(DebugWebActivity::class.java.name)
                // 通用 web
                add(BridgeWebActivity::class.java.name)

                // 测试页面
                add(TestHelperActivity::class.java.name)

                add(ScanCameraBaseActivity::class.java.name)
                add(CropActivity::class.java.name)
                // 传输页面
                add(TransferActivity::class.java.name)
                 add(FileTransferActivity::class.java.name)

            }
        }

        // The VIP page opens on a hot launch only for non-VIP users outside charge and trial mode, and not
        // when the app was brought back by a desktop shortcut.
        override fun onVisible() {
            if (!HomeInfoManager.isChargeMode() && !ServiceLocator.getAccountService().isVip()
                && !HomeIntentProcessor.isFromDynamicShortcut(currentIntent) && !TrialModeManager.isTrialMode()) {
                StatisticsReporter2.openVipWithStats(tabType = "hotlaunch")
            }
            // 只在首次处理
            currentIntent = null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Paired with the unregister and removeListener calls in onDestroy; leaving either out
        // would keep this observer reachable after the screen is gone.
        EventBusHelper.register(this)
        VisibleObserver.getInstance().addListener(visibleListener)

        currentIntent = mainView.optIntent()
        // A handled intent skips all cold-launch work.
        if (!HomeIntentProcessor.handleIntent(currentIntent!!, mainView)) {
            // hasCreated lives in the companion object, so it is process-wide: a recreated
            // activity in the same process does not repeat the cold-launch checks.
            if (!hasCreated) {
                // create 时及时检查更新
                if (!handleColdLaunch()) {
                    // The update check runs only when handleColdLaunch returns false: in charge
                    // mode, in trial mode, or for a VIP user with no upgrade page due.
                    val sdkHelper: UpgradeSdkHelper = UpgradeSdkHelper.instance
                    sdkHelper.checkUpdateAutomatically()
                }
            }
        }

        // This flag is set even when the intent was handled, so a later creation never runs cold
        // launch.
        hasCreated = true

        // 一级延迟: 初始化不会用到, 但是又有一点延迟无所谓的东西
        mainHandler.postDelayed({
            // Runs the queued startup tasks one second after creation, off the critical path of
            // the first frame.
            deferredInit()
        }, 1000)

    }

    fun deferredInit() {

        DelayedTasks.execute()
    }

    override fun onDestroy(owner: LifecycleOwner) {

        VisibleObserver.getInstance().removeListener(visibleListener)
        EventBusHelper.unregister(this)
        super.onDestroy(owner)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedCheckAppUpgradeEvent(event: CheckAppUpgradeEvent?) {
        if (null == event) {
            return
        }
        val sdkHelper: UpgradeSdkHelper = UpgradeSdkHelper.instance
        sdkHelper.checkUpdateAutomatically()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedHomeConfigEvent(event: HomeConfigEvent?) {
        if (null == event) {
            return
        }
        // 弹窗 弹升级 VIP 的接口
        handleUpgradeVip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSignEvent(event: LoginChangedEvent?) {
        if (event != null) {
            // The shortcuts are rebuilt on every login change, and the floating entry is hidden
            // once the account is VIP.
            DynamicShortcutManager.update()
            if (ServiceLocator.getAccountService().isVip()) {
                // 登录后刷新 是会员的话，隐藏浮窗启动图标
                mainView.hideFloatingView()
            }

        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Clearing the intent here keeps a stale shortcut intent from suppressing the VIP page on
        // the next return to the foreground.
        currentIntent = null
    }


    /**
     * 处理第一次创建时的冷启动额外操作
     *
     * @return
     */
    fun handleColdLaunch(): Boolean {
        // The checks run in order: charge mode, trial mode, upgrade page, then non-VIP stats. For
        // example, for a logged-in non-VIP user with an upgrade page due, the result is true from
        // handleUpgradeVip, and the cold-launch VIP page is not opened.
        if (HomeInfoManager.isChargeMode()) {
            return false
        }

        if (TrialModeManager.isTrialMode()) {
            return false
        }

        // 若处理升级 VIP，直接 return
        if (handleUpgradeVip()) {
            return true
        }

        // 打印下启动的类型
        if (!ServiceLocator.getAccountService().isVip()) {
            // 不是会员延迟 500 打印启动日志
            mainHandler.postDelayed({
                StatisticsReporter2.openVipWithStats(tabType = "coldlaunch", pageFrom = "home")
            }, 500)
            return true
        }

        return false
    }

    /**
     * Returns true as soon as the page is scheduled. The delayed block still bails if MainActivity
     * is not on top, and then no timestamp is saved, so the page stays due.
     */
    fun handleUpgradeVip(): Boolean {
        // 是否从配置或接口升级到 VIP 广告
        if (Theme.isReady() && ServiceLocator.getAccountService().isLogin()
            && isUpgradeVipDue() && ServiceLocator.getAccountService()
                .getUpgradeVip() != null
        ) {
            mainHandler.postDelayed({
                // 若当前是home 页面
                if (VisibleObserver.getInstance().getTopActivity() !is MainActivity) {
                    return@postDelayed
                }
                BridgeParams().put("pageFrom", "home")
                val url = WebUrls.getVipUpgradeUrl()
                val config = WebConfig.create().statusBarFontDark(false)
                BridgeWebActivity.startWithConfig(
                    url, config.extras(
                        "pageFrom", "home",
                        "tabType", "coldlaunch",
                        "upgradeVip",
                        ServiceLocator.getAccountService().getUpgradeVip()?.toString() ?: ""
                    )
                )

                // 保存当前弹出时间
                PreferenceStore.putLong(
                    "key_upgrade_vip_last_show_time",
                    System.currentTimeMillis()
                )
            }, 500)
            return true
        }
        return false
    }

    fun processIntent(intent: Intent?) {
        currentIntent = intent
        // The result is ignored here, so a new intent never triggers cold-launch work.
        HomeIntentProcessor.handleIntent(intent, mainView)
    }

    companion object {

        private var hasCreated: Boolean = false

        /**
         * 需要提醒：每天弹一次
         */
        private fun isUpgradeVipDue(): Boolean {
            // A missing value defaults to 0, a day long past, so the page is due. For example, if
            // it was shown yesterday at 23:00 and it is now 08:00, the days differ and it is due
            // again.
            val lastShowTime = PreferenceStore.getLong(
                "key_upgrade_vip_last_show_time",
                0L
            )
            return !DateUtils.isSameDayByMillis(System.currentTimeMillis(), lastShowTime)
        }

    }

}
