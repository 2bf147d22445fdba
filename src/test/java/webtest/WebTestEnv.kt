package webtest

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.util4.AppConfig
import appcontext.AppContextHolder
import bridge.BridgeParams
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.RouteCache
import com.lib.main_service.IMainService
import com.smart.scan.api.ApiConfig
import com.smart.scan.api.ApiProvider
import org.robolectric.RuntimeEnvironment
import router.ServiceRouter
import stubserver.AppServer

/**
 * The app's context holders, the stand-in server and ARouter with the app's own route tables
 * (RouteCache); only the main service is a test one, since its home (MainServiceImpl) needs the
 * whole shell.
 */
object WebTestEnv {
    val server: AppServer by lazy { AppServer(0).start() }
    private var routed = false

    fun setUp(): Application {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        AppConfig.setContext(app)
        ApiConfig.setEnvOverride(server.baseUrl())
        if (!routed) {
            RouteCache.register(app)
            ServiceRouter.initialize(app)
            check(ARouter.getInstance().addRouteGroup(IRouteGroup {
                it["/ar/service"] = RouteMeta.build(RouteType.PROVIDER, WebTestMain::class.java, "/ar/service", "ar", null, -1, Int.MIN_VALUE)
            }))
            routed = true
        }
        return app
    }
}

class WebTestMain : IMainService {
    override fun requestAppUpgrade(showLoading: Boolean) {}
    override fun checkReport() {}
    override fun deeplink(link: String?, params: Map<String, String>?) {}
    override fun deeplink(link: String?) {}
    override fun isInnerDeeplink(link: String?) = false
    override fun requestStoragePermission(activity: FragmentActivity?, grant: (() -> Unit)?) {}
    override fun sendWxPayEvent(params: BridgeParams?) {}
    override fun responseEncrypt() = false
    override fun optEnv(): String? = ApiConfig.getEnvOverride()
    override fun optRemoteConfig(): Any = ApiProvider.getInstance()
    override fun getFirstLaunchTime() = 0L
    override fun getApplication(): Application = AppContextHolder.getApplication()
    override fun trialMode() = false
    override fun getCommonQueryParams(): Map<String, String> = hashMapOf("appVersion" to "1.2.0", "timestamp" to "0")
    override fun openUserProtocol() {}
    override fun openPrivacy() {}
    override fun openPrivacySummary() {}
    override fun openTeenagerProtocol() {}
    override fun isFuncUsed() = 0
}
