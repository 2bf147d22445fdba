/*
 * Supplies the app's built-in fallback data by reading bundled JSON assets (home, tool, mine,
 * tutorial), parsing them with Gson and flagging the home, tool and mine results with isUseLocal.
 * Home and tool results then get drawable resource ids filled in from their titles through one
 * shared TitleIconMapper. Each public getter re-reads and re-parses its asset on every call.
 * Access goes through the single lazily created instance.
 */
package com.smart.scan.homepage.home.model

import appcontext.AppContextHolder
import android.text.TextUtils
import app.ads.TitleIconMapper
import app.links.WebUrls
import app.util4.GsonUtils
import com.lib.base.util.FileUtils
import com.smart.scan.R
import com.smart.scan.api.bean.MineInfoData
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.bean.InputLanguage
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.homepage.tutorial.data.TutorialInfoData

class DefaultData private constructor() {
    private val titleMapper = TitleIconMapper()

    private fun getBgResIdByTitle(title: String): Int = titleMapper.getBigFuncIcon(title)

    /**
     * Null lists and null elements are skipped, so a partial JSON still resolves whatever entries
     * are present.
     */
    private fun resolveHomeEntity(entity: HomeInfoEntity) {
        entity.banners?.forEach {
            it?.resolveBanner()
        }
        entity.features?.forEach {
            it?.resolveFeature()
        }
    }

    /**
     * Reads the asset as text through the application context, then hands it to GsonUtils; the
     * nullable result is passed straight back to the getters.
     */
    private fun <T> loadAsset(assetsPath: String, tClass: Class<T>): T? {
        return GsonUtils.fromJson(
            FileUtils.readAssetsText(AppContextHolder.context, assetsPath),
            tClass
        )
    }

    fun getLocalMineInfo(): MineInfoData? {
        return loadAsset<MineInfoData>("data/def_mine.json", MineInfoData::class.java)?.apply {
            isUseLocal = true
        }
    }

    private fun getResIdByTitle(title: String): Int {
        return titleMapper.getFuncIcon(title)
    }

    fun getLocalToolInfo(): ToolInfoEntity? {
        return loadAsset<ToolInfoEntity>("data/def_tool.json", ToolInfoEntity::class.java)?.apply {
            isUseLocal = true
            resolveToolEntity(this)
        }
    }

    /**
     * Re-parses and resolves the whole home asset just to return its languages list.
     */
    fun getLocalLanguages(): List<InputLanguage?>? {
        return getLocalHomeInfo()?.languages
    }

    private fun resolveToolEntity(entity: ToolInfoEntity) {
        entity.features?.forEach { info ->
            info?.resolveFeature()
            // A non-zero tool icon replaces the resId that resolveFeature just set; when
            // getToolIcon returns 0, the getFuncIcon id stays.
            titleMapper.getToolIcon(info?.title).takeIf { it != 0 }?.let {
                info.resId = it
            }
        }
    }

    fun getLocalHomeInfo(): HomeInfoEntity? {
        return loadAsset<HomeInfoEntity>("data/def_home.json", HomeInfoEntity::class.java)?.apply {
            isUseLocal = true
            resolveHomeEntity(this)
        }
    }

    fun getLocalTutorialInfo(): TutorialInfoData? {
        return loadAsset<TutorialInfoData>("data/def_tutorial.json", TutorialInfoData::class.java)
    }

    private fun FeaturesInfoEntity.resolveFeature() {
        // Only styles 1, 5 and 6 get a background id from the title; every other style keeps
        // whatever bgImageResId was parsed.
        if (style == 1 || style == 5 || style == 6) {
            bgImageResId = getBgResIdByTitle(title)
        }
        resId = getResIdByTitle(title)
        subFeatures?.forEach {
            // A null sub-feature title is looked up as an empty string rather than skipped.
            it?.resId = getResIdByTitle(it?.title ?: "")
        }
    }

    private fun BannersInfoEntity.resolveBanner() {
        // Only a banner whose link equals the VIP url gets the local VIP drawable; all other
        // banners are left as parsed.
        if (TextUtils.equals(link, WebUrls.getVipUrl())) {
            resId = R.drawable.icon_banner_vip
        }
    }
    companion object {
        const val BAIDU_SEARCH_URL = "https://www.baidu.com/s?wd=%s"


        /**
         * The constructor is private, so this SYNCHRONIZED lazy creates one DefaultData on first
         * access, even with concurrent callers.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DefaultData()
        }
    }
}
