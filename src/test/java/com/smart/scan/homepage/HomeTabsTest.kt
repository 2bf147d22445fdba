/*
 * Drives the home, tools and tutorial fragments under Robolectric against a local AppServer and
 * checks which config documents they render and which activity each tap starts. setUp wires the
 * app context, ARouter and the server in that order, clears ClickGuard's static tap time, and
 * registers a route group that maps four paths to activity classes. Each test puts a config
 * document on the server, then triggers a fetch or shows a fragment. It polls with waitFor until
 * the asynchronous load reaches the main looper, lays the list out, finds rows by their exact text
 * and taps them. It then reads the started Intent from the application's shadow.
 */
package com.smart.scan.homepage

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.presenter.HomePresenter
import app.util4.AppConfig
import app.util4.ClickGuard
import appcontext.AppContextHolder
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.smart.scan.R
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity
import com.smart.scan.homepage.home.ui.fragment.HomeFragment
import com.smart.scan.homepage.tool.ToolFragment
import com.smart.scan.homepage.tutorial.TutorialFragment
import com.smart.scan.tools.activity.VibrationDedustActivity
import com.smart.scan.tools.activity.RulerToolActivity
import com.smart.scan.video.VideoActivity
import home.HomeInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.AppServer
import stubserver.apptest.StubBackend
import java.net.URL
import java.time.Duration

/**
 * The home, tools and tutorial tabs fed by the stand-in server's
 * /app/config documents, and the pages their taps open through the app's router.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeTabsTest {
    /**
     * Robolectric's application for the current test; nextStarted reads started activities from
     * its shadow.
     */
    private lateinit var app: Application
    /**
     * Server returned by StubBackend.setUp; tests write config documents into it with putConfig
     * and removeConfig.
     */
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Both holders receive the application before ARouter and the server are set up below.
        AppContextHolder.attach(app)
        AppConfig.setContext(app)
        // ARouter's own tables (interceptor and autowired services) load from its route cache
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", setOf("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"))
            .putString("LAST_VERSION_NAME", "1.2.0").putInt("LAST_VERSION_CODE", 10200).commit()
        // Init follows the committed cache prefs, so the route set written above is already stored
        // when ARouter loads it.
        ARouter.init(app)
        // Created per test after ARouter is ready; its returned instance is the one every test
        // configures.
        server = StubBackend.setUp(app)
        // the clock starts over in each test, while ClickGuard keeps the last tap time of the one before
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // The cached set above names only ARouter's root and providers classes, so these four
        // paths are the only activity routes the tests register; links to other paths, such as the
        // camera ones, are never tapped.
        ARouter.getInstance().addRouteGroup { routes ->
            for ((path, c) in listOf("/ar/activity/subFeatures" to SubFeaturesActivity::class.java,
                    "/ar/activity/video" to VideoActivity::class.java,
                    "/ar/activity/vibration" to VibrationDedustActivity::class.java,
                    "/ar/activity/ruler" to RulerToolActivity::class.java)) {
                // Each path becomes an ACTIVITY RouteMeta in group "ar" with no parameter-type
                // map.
                routes[path] = RouteMeta.build(RouteType.ACTIVITY, c, path, "ar", null, -1, Int.MIN_VALUE)
            }
        }
    }

    /**
     * Advances the main looper's clock by one second, running posted and delayed tasks due in that
     * span; used after each UI action.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Checks first and returns at once if already true; otherwise it polls every 20 ms for up to
     * 10 s of wall-clock time. It idles the main looper between polls so results posted from
     * background threads get delivered, and fails with "timed out: " plus what once the deadline
     * passes.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Hosts the fragment in a fresh FragmentActivity's content view. commitNow attaches it
     * synchronously, and idle lets its first posted work run before the same instance is returned.
     */
    private fun <F : Fragment> show(fragment: F): F {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /** Lays the list out tall enough for all rows and returns the shown views with this text. */
    private fun texts(list: RecyclerView, text: String): List<TextView> {
        // Without this measure and layout pass, the list has no child views for find to walk, and
        // rows past a screen's height would stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return find(list, text)
    }

    /**
     * Depth-first search in child order that returns every TextView whose text equals text
     * exactly; views that are neither TextViews nor groups add nothing.
     */
    private fun find(root: View, text: String): List<TextView> =
        if (root is TextView) listOfNotNull(root.takeIf { it.text.toString() == text })
        else if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), text) }
        else emptyList()

    /**
     * Climbs from the matched label to the nearest ancestor with a click listener, so a tap on a
     * label reaches the row's handler. It then clicks and idles; if no ancestor has a listener,
     * the !! throws.
     */
    private fun clickRow(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        idle()
    }

    /**
     * Removes and returns the oldest started Intent recorded on the application's shadow, so each
     * call consumes one start.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Builds one feature object with action 2, available true and type "T_" plus the title. extra
     * is pasted raw before the closing brace, so it must begin with a comma; with no extra, style
     * defaults to 2.
     */
    private fun feature(title: String, link: String, style: Int = 2, extra: String = "") =
        """{"type":"T_$title","title":"$title","style":$style,"action":2,"available":true,"link":"$link"$extra}"""

    @Test
    fun homeFallsBackToTheAssetThenShowsTheServerFeaturesAndATapOpensThem() {
        // the bundled data/def_home.json until the server answers
        HomeInfoManager.homeInfoCache = null
        // With the cache cleared and no server answer yet, getHomeInfo reports local use.
        assertTrue(HomeInfoManager.getHomeInfo().isUseLocal)
        val sub = ""","subFeatures":[${feature("尺子", "app://{scan_2345}/ar/activity/ruler?key_statistics_type=ruler")}]"""
        // Four features; the second carries its own sub-feature list, built from sub.
        server.putConfig("index", """{"chargeMode":1,"features":[
            ${feature("震动除尘", "app://{scan_2345}/ar/activity/vibration?key_statistics_type=vibration")},
            ${feature("测量工具", "app://{scan_2345}/ar/activity/subFeatures", extra = sub)},
            ${feature("文字识别", "app://{scan_2345}/ar/activity/camera?key_type=WORD")},
            ${feature("文件扫描", "app://{scan_2345}/ar/activity/camera?key_type=FILE")}]}""")
        // fetchRemoteConfig returns before the answer is applied, so the test polls until the
        // presenter is ready and all four features are stored.
        HomePresenter().fetchRemoteConfig()
        waitFor("home config") { HomePresenter.isReady() && HomeInfoManager.getHomeInfo()?.features?.size == 4 }
        // Follows from chargeMode 1 in the document just stored.
        assertTrue(HomeInfoManager.isChargeMode())
        // an answer without features is not kept
        HomeInfoManager.saveHomeInfo(com.smart.scan.homepage.home.bean.HomeInfoEntity())
        // Still four after saving a featureless entity, so the earlier features stay in force.
        assertEquals(4, HomeInfoManager.getHomeInfo().features.size)

        // Shown only after the config is stored, so the list is built from the server features
        // rather than the asset.
        val home = show(HomeFragment())
        clickRow(texts(home.recyclerView, "震动除尘").single())
        val relation = nextStarted()
        assertEquals(VibrationDedustActivity::class.java.name, relation.component!!.className)
        // The home list adds tabType "home" to the Intent it starts.
        assertEquals("home", relation.getStringExtra("tabType"))

        // a feature with sub-features opens their list, whose rows open in turn
        clickRow(texts(home.recyclerView, "测量工具").single())
        val subPage = nextStarted()
        assertEquals(SubFeaturesActivity::class.java.name, subPage.component!!.className)
        // The captured Intent is replayed into a real SubFeaturesActivity so its list is built
        // from that Intent.
        val subFeatures = Robolectric.buildActivity(SubFeaturesActivity::class.java, subPage).setup().get()
        idle()
        clickRow(texts(subFeatures.binding.recyclerView, "尺子").single())
        assertEquals(RulerToolActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aPairedToolRowLeftWithOneToolNoLongerShowsTheOther() {
        // Both tools use style 7, the case this test pairs in one row.
        val ruler = feature("尺子", "app://{scan_2345}/ar/activity/ruler", style = 7)
        server.putConfig("index", """{"features":[$ruler,${feature("震动除尘", "app://{scan_2345}/ar/activity/vibration", style = 7)}]}""")
        HomePresenter().fetchRemoteConfig()
        waitFor("home config") { HomeInfoManager.getHomeInfo()?.features?.size == 2 }
        val home = show(HomeFragment())
        // Exactly one label for the second tool while both are served.
        assertEquals(1, texts(home.recyclerView, "震动除尘").size)
        // the server drops the second tool; the list is refreshed as on a login change
        server.putConfig("index", """{"features":[$ruler]}""")
        // A second fetch replaces the stored features; the wait for a count of one keeps
        // refreshFunctions from reading the old list.
        HomePresenter().fetchRemoteConfig()
        waitFor("new home config") { HomeInfoManager.getHomeInfo()?.features?.size == 1 }
        // refreshFunctions rebuilds the list from the stored info; the assertion after it shows
        // the dropped tool is no longer drawn.
        home.refreshFunctions()
        assertEquals(0, texts(home.recyclerView, "震动除尘").size)
    }

    @Test
    fun toolsAreGroupedByCategory() {
        HomeInfoManager.saveHomeInfo(com.smart.scan.homepage.home.bean.HomeInfoEntity().apply { features = ArrayList() })
        // Three tools in two categories, with "识别" first and again last, so grouping must merge
        // non-adjacent tools and keep first-seen order.
        server.putConfig("tools", """{"features":[
            ${feature("文字识别", "app://{scan_2345}/ar/activity/vibration", extra = ",\"category\":\"识别\"")},
            ${feature("尺子", "app://{scan_2345}/ar/activity/ruler", extra = ",\"category\":\"测量\"")},
            ${feature("植物识别", "app://{scan_2345}/ar/activity/vibration", extra = ",\"category\":\"识别\"")}]}""")
        val tools = show(ToolFragment())
        // Two adapter items, one per category rather than one per tool.
        waitFor("tools") { tools.adapter.items.size == 2 }
        // Called only for its layout pass, which binds every row before the rows are read; the
        // match result is discarded.
        texts(tools.recyclerView, "")
        // one row a category, in first-seen order, holding that category's tools
        val rows = (0 until tools.recyclerView.childCount).map { tools.recyclerView.getChildAt(it) }
        // single fails if zero or several rows contain that text, so both recognition tools must
        // sit in one row.
        val recog = rows.single { find(it, "识别").isNotEmpty() }
        assertEquals(listOf(1, 1), listOf("文字识别", "植物识别").map { find(recog, it).size })
        assertTrue(rows.indexOf(recog) < rows.indexOfFirst { find(it, "测量").isNotEmpty() })
        clickRow(texts(tools.recyclerView, "尺子").single())
        assertEquals(RulerToolActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun tutorialsFallBackToTheAssetThenShowTheServerListAndOpenTheVideo() {
        // With no tutorials document on the server, the fragment falls back to its bundled list.
        server.removeConfig("tutorials")
        val tutorial = show(TutorialFragment())
        val list = tutorial.view!!.findViewById<RecyclerView>(R.id.rv_tutorial)
        // the bundled data/def_tutorial.json is shown while the server has none
        assertEquals(1, texts(list, "扫描入门").size)

        server.putConfig("tutorials", """{"cates":[{"title":"新手教程","tutorials":[
            {"type":"WORD","title":"识别文字","video":"https://video.test/word.mp4","statisticsType":"t_word"}]}]}""")
        // A new fragment instance loads again and so picks up the document just stored.
        val again = show(TutorialFragment())
        val list2 = again.view!!.findViewById<RecyclerView>(R.id.rv_tutorial)
        waitFor("server tutorials") { texts(list2, "新手教程").isNotEmpty() }
        clickRow(texts(list2, "识别文字").single())
        val video = nextStarted()
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        // the server names its own clip, which answers (an MP4: its first box is ftyp)
        val served = video.getStringExtra(VideoActivity.VIDEO_URL_KEY)!!
        // The started Intent carries the server's own path rather than the video URL written in
        // the tutorials document.
        assertEquals(server.baseUrl() + "/video/tutorial.mp4", served)
        // Bytes 4 to 7 are read because an MP4 box begins with a four-byte size before its
        // four-byte type.
        assertEquals("ftyp", String(URL(served).readBytes().copyOfRange(4, 8)))
    }
}
