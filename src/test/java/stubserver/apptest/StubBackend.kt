/*
 * Points the app at a local test server for JVM tests. The server starts lazily once per JVM, and
 * the API env override is set to its base url. ARouter is seeded by hand with provider routes to
 * test implementations of the account, statistics and main services, guarded by routed so later
 * setUp calls do not add the groups again. setUpScans adds what the scan screens need on a plain
 * Application and can sign in as VIP. TestAccount reads the shared ticket, so setting it logs the
 * app in, and TestStatistics appends events to the shared list.
 */
package stubserver.apptest

import android.app.Activity
import android.app.Application
import android.content.Context
import app.trial.TrialModeManager
import app.util4.AppConfig
import appcontext.AppContextHolder
import androidx.fragment.app.FragmentActivity
import bridge.BridgeParams
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.base.callback.ICallback
import com.lib.main_service.IMainService
import com.lib.service.data.WlbEvent
import com.lib.service.services.IAccountService
import com.lib.service.services.IStatisticsService
import com.smart.scan.api.ApiConfig
import com.smart.scan.api.ApiProvider
import com.smart.scan.dao.ScanDataManager
import org.json.JSONObject
import router.ServiceRouter
import stubserver.AppServer

/**
 * One stand-in server per test JVM; the app is aimed at it through its env setting, and the
 * router knows the three services the request code looks up (account ticket, statistics, main).
 */
object StubBackend {
    /**
     * Lazy, so the server starts on first use and is then shared by every test in the JVM.
     */
    val server: AppServer by lazy { AppServer(0).start() }
    /**
     * Read by TestAccount for its ticket and login state; volatile so threads other than the test
     * thread see the latest value.
     */
    @Volatile var ticket = ""
    /**
     * TestStatistics appends under a lock on this list itself.
     */
    val events = mutableListOf<WlbEvent>()
    /**
     * Becomes true once the first setUp has added all three groups.
     */
    private var routed = false

    fun setUp(app: Application): AppServer {
        // Set on every call, so each test aims requests at the shared server even after routing is
        // in place.
        ApiConfig.setEnvOverride(server.baseUrl())
        if (!routed) {
            // ARouter reads its route list from this cache in a non-debug run of the same version
            app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", HashSet()).putString("LAST_VERSION_NAME", "1.2.0")
                .putInt("LAST_VERSION_CODE", 10200).commit()
            // Runs after the cache is written, so ARouter starts from the empty cached route set.
            ServiceRouter.initialize(app)
            // ARouter takes one group per addRouteGroup call
            for ((path, c) in listOf("/account/service" to TestAccount::class.java,
                    "/statistics/service" to TestStatistics::class.java, "/ar/service" to TestMain::class.java)) {
                // The group is the first path segment: "/account/service".split('/') gives "",
                // "account", "service", so the group is "account". check makes setUp throw if
                // ARouter refuses a group.
                check(ARouter.getInstance().addRouteGroup(IRouteGroup { it[path] = meta(c, path, path.split('/')[1]) }))
            }
            // Set only after all three groups were added, so a failed check leaves routing to be
            // retried.
            routed = true
        }
        return server
    }

    /**
     * The plain Application as the scan screens need it: its context, the stand-in and the
     * services, the scan database, no trial; signed in as a VIP with [vipTicket] unless it is "".
     */
    fun setUpScans(app: Application, vipTicket: String = ""): AppServer {
        // The context holders are attached before setUp and the scan database use the app.
        AppContextHolder.attach(app)
        AppConfig.context = app
        setUp(app)
        ScanDataManager.getInstance().init(app)
        TrialModeManager.setTrial(false, 0)
        // An empty vipTicket leaves TestAccount logged out; any other value logs it in.
        ticket = vipTicket
        // Only the server side records VIP for this ticket; TestAccount itself always answers
        // isVip false.
        if (vipTicket.isNotEmpty()) server.user(vipTicket).vipStatus = 1
        return server
    }

    /**
     * Builds a provider route with no parameter map for the given class, path and group.
     */
    private fun meta(c: Class<*>, path: String, group: String) =
        RouteMeta.build(RouteType.PROVIDER, c, path, group, null, -1, Int.MIN_VALUE)
}

/**
 * Account service for tests: every navigation and setter is a no-op and the profile is empty or
 * fixed. Ticket and login state come from StubBackend.ticket.
 */
class TestAccount : IAccountService {
    override fun gotoLogin(from: String?, callback: ICallback<Boolean>?) {}
    override fun gotoLogin2(callback: ICallback<Any>?) {}
    override fun gotoLogin(from: String?) {}
    override fun getUserInfoFromServer(callback: ICallback<Any>?) {}
    override fun getUserInfoFromServer(from: String?, callback: ICallback<Boolean>?, refresh: Boolean) {}
    override fun getDeviceUid() = "device-test"
    override fun getAvatar() = ""
    override fun getNickName() = ""
    override fun getPhone() = ""
    override fun getPassId() = 0
    override fun getUserNo() = ""
    override fun getTicket() = StubBackend.ticket
    override fun isAdult() = true
    override fun isVip() = false
    override fun isVipWithExpire() = false
    /**
     * Logged in exactly when a ticket is set, for example by setUpScans with a non-empty
     * vipTicket.
     */
    override fun isLogin() = StubBackend.ticket.isNotEmpty()
    override fun gotoBindPhone(activity: Activity?) {}
    override fun gotoBindEmail(activity: Activity?) {}
    override fun gotoChangePassword() {}
    override fun gotoChangeNickname() {}
    override fun gotoChangeAvatar(activity: Activity?) {}
    override fun gotoAdminPage(context: Context?) {}
    override fun gotoAccountCancel() {}
    override fun getUpgradeVip(): BridgeParams? = null
    override fun saveUpgradeVip(data: Any?) {}
    override fun setDarkMode(enabled: Boolean) {}
    override fun signOut() {}
    override fun getVipEndDate() = ""
    override fun getVipStartDate() = ""
    override fun getVipPlan() = ""
    override fun getVipStatus() = 0
}

/**
 * Statistics service for tests: events go to StubBackend.events, and every other fact is a fixed
 * empty or test value.
 */
class TestStatistics : IStatisticsService {
    override fun sendEvent(event: WlbEvent) { synchronized(StubBackend.events) { StubBackend.events.add(event) } }
    override fun setFirstGetUidIsEmpty() {}
    override val firstGetUidIsEmpty = 0
    override fun get50Uid() = "uid-test"
    override val headerInfo: JSONObject? = null
    override val brand = ""
    override fun getResolution() = ""
    override val model = ""
    override fun getOaid() = ""
}

/**
 * Main service for tests: actions are no-ops, while env and remote config come from the real
 * ApiConfig and ApiProvider.
 */
class TestMain : IMainService {
    override fun requestAppUpgrade(showLoading: Boolean) {}
    override fun checkReport() {}
    override fun deeplink(link: String?, params: Map<String, String>?) {}
    override fun deeplink(link: String?) {}
    override fun isInnerDeeplink(link: String?) = false
    override fun requestStoragePermission(activity: FragmentActivity?, grant: (() -> Unit)?) {}
    override fun sendWxPayEvent(params: BridgeParams?) {}
    override fun responseEncrypt() = false
    /**
     * Returns the override set in setUp, so code asking the main service for the env gets the test
     * server's url.
     */
    override fun optEnv(): String? = ApiConfig.getEnvOverride()
    override fun optRemoteConfig(): Any = ApiProvider.getInstance()
    override fun getFirstLaunchTime() = 0L
    override fun getApplication(): Application = appcontext.AppContextHolder.getApplication()
    override fun trialMode() = false
    override fun getCommonQueryParams(): Map<String, String> = emptyMap()
    override fun openUserProtocol() {}
    override fun openPrivacy() {}
    override fun openPrivacySummary() {}
    override fun openTeenagerProtocol() {}
    override fun isFuncUsed() = 0
}
