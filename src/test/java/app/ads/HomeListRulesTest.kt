/*
 * Tests the study home list builder, the link processor and the two-card row holder under
 * Robolectric. setUp attaches the application and starts the stub backend before each test. f
 * builds a feature with a fixed action and link. shape reduces each built row to a short string so
 * a whole list can be compared at once.
 */
package app.ads

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.util4.AppConfig
import appcontext.AppContextHolder
import com.smart.scan.homepage.home.bean.BannerItem
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.bean.EmptyBean
import com.smart.scan.homepage.home.ui.viewholder.ToolGridViewHolder
import com.smart.scan.R
import home.HomeInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.apptest.StubBackend

/** The rules the home list and a feature tap rest on: row layout by style, a row's empty card, and the link sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeListRulesTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        AppConfig.setContext(app)
        StubBackend.setUp(app)
    }

    private fun f(title: String, style: Int, category: String? = null) = FeaturesInfoEntity().apply {
        this.title = title
        this.style = style
        this.category = category
        action = 2
        link = "app://{scan_2345}/ar/activity/vibration"
    }

    /**
     * A BannerItem becomes its type followed by its items' titles in brackets, so type 4 holding
     * a1 and a2 gives "4[a1,a2]". An EmptyBean is "end", a String is quoted, and any other row
     * collapses to "_".
     */
    private fun shape(row: Any): String = when (row) {
        is BannerItem -> "${row.type}" + (row.items?.joinToString(",", "[", "]") { (it as FeaturesInfoEntity).title } ?: "")
        is EmptyBean -> "end"
        is String -> "'$row'"
        else -> "_"
    }

    @Test
    fun studyListLaysOutEachStyleInItsSection() {
        val features = listOf(f("a1", 1), f("a2", 1), f("b1", 2), f("b2", 2), f("b3", 2), f("b4", 2), f("b5", 2),
            f("c1", 3, "X"), f("c2", 3, "X"), f("c3", 3, "Y"), f("d1", 0), f("d2", 0),
            f("e1", 7), f("e2", 7))
        val home = HomeInfoEntity().apply { this.features = ArrayList(features) }
        HomeInfoManager.saveHomeInfo(home)
        val rows = StudyHomeListBuilder.build(home).items.map(::shape)
        // Style 1 gives a type-4 row followed by two other rows. Five style-2 features fill a
        // type-8 row of four and a second row of one. Style 3 splits by category, X with two and Y
        // with one. Then come the section title string, the style-0 pair as type 3, an itemless
        // type-16 row, the style-7 pair as type 14 and the closing EmptyBean.
        assertEquals(listOf("4[a1,a2]", "_", "_", "8[b1,b2,b3,b4]", "8[b5]", "9[c1,c2]", "9[c3]", "'学习工具'",
            "3[d1,d2]", "16", "14[e1,e2]", "end"), rows)
        // a rebuild starts over instead of adding to the previous rows
        assertEquals(rows, StudyHomeListBuilder.build(home).items.map(::shape))
        // A home with no features builds no rows at all, not even the closing one.
        assertEquals(emptyList<Any>(), StudyHomeListBuilder.build(HomeInfoEntity()).items)
    }

    @Test
    fun aStyleSevenPairKeepsItsItemsWhenAnotherStyleComesBetween() {
        // Style-7 and style-0 features alternate here.
        val home = HomeInfoEntity().apply { features = arrayListOf(f("e1", 7), f("d1", 0), f("e2", 7), f("d2", 0)) }
        HomeInfoManager.saveHomeInfo(home)
        assertEquals(listOf("'学习工具'", "3[d1,d2]", "16", "14[e1,e2]", "end"),
            StudyHomeListBuilder.build(home).items.map(::shape))
    }

    @Test
    fun processLinkFillsOnlyMissingKeysButAlwaysSetsTheTab() {
        val feature = f("尺子", 2).apply {
            type = "RULER"
            statisticsType = "ruler"
            tabType = "tool"
            link = "app://{scan_2345}/ar/activity/ruler?key_type=LINK&tabType=home"
        }
        // The source link already has key_type and tabType=home. key_type keeps its value, tabType
        // takes the feature's value, and the absent name and statistics keys are filled from the
        // title and statisticsType.
        val params = app.util4.UrlUtils.parseQueryParams(AdEntityHelper.processLink(feature))
        assertEquals("LINK", params["key_type"])
        assertEquals("tool", params["tabType"])
        assertEquals("尺子", params["key_feature_name"])
        assertEquals("ruler", params["key_statistics_type"])
        // A null link yields an empty string rather than null.
        assertEquals("", AdEntityHelper.processLink(f("x", 2).apply { link = null }))
    }

    @Test
    fun aTwoCardRowWithOneFeatureHidesItsSecondCard() {
        val app = RuntimeEnvironment.getApplication()
        val holder = ToolGridViewHolder(LayoutInflater.from(app).inflate(R.layout.layout_two_tool_grid, FrameLayout(app), false))
        val row = { features: List<FeaturesInfoEntity> -> BannerItem().apply { type = 3; items = ArrayList<Any>(features) } }
        holder.bind(row(listOf(f("尺子", 0), f("噪音计算", 0))))
        // the holder is used again for the last row, which has one feature
        holder.bind(row(listOf(f("震动除尘", 0))))
        // A view counts as shown only if it and every ancestor up the parent chain are VISIBLE, so
        // a hidden container also hides the title.
        val shown = { v: View -> generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE } }
        assertTrue(shown(holder.titleViews[0]))
        assertFalse(shown(holder.titleViews[1]))
    }
}
