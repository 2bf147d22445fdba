/*
 * Shows a scan result's image files as swipeable full-screen pages with a share action. A caller
 * starts it through start, passing the result bean and optional string extras. onCreate reads the
 * bean and the "tabType" extra, titles the screen, splits the result's file path string into one
 * page per image and hooks the save button to sharing. doShare and getStatisticsType answer the
 * share page contract from the same bean.
 */
package com.smart.scan.recognition

import appcontext.AppContextHolder
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.scan.result.FilePathJoiner
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.lazyActivityViewById
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper

class BigImagePreviewActivity : ImmersiveActivity(), SharablePage {

    companion object {
        const val EXTRA_RESULT_BEAN = "key_result_bean"

        @JvmStatic
        fun start(bean: ScanResultBean, params: Map<String, String>?) {
            val context = AppContextHolder.context
            val intent = Intent(context, BigImagePreviewActivity::class.java).apply {
                putExtra(EXTRA_RESULT_BEAN, bean)
                params?.forEach {
                    putExtra(it.key, it.value)
                }
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var tabType: String? = null
    override fun getTabType(): String? = tabType
    private val titleBarLazy = lazyActivityViewById<TitleBar>(R.id.title_bar)
    private val viewPagerLazy = lazyActivityViewById<ViewPager>(R.id.vp_big_image)
    private val saveButtonLazy = lazyActivityViewById<TextView>(R.id.tv_save)
    private var scanResult: ScanResultBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image_preview)
        scanResult = intent.getParcelableExtra(EXTRA_RESULT_BEAN)
        // Supplied through the params map of start; stays null when absent.
        tabType = intent.getStringExtra("tabType")
        titleBar.setTitle(scanResult?.title ?: "预览")
        loadImages(scanResult?.resFilePath)
        injectShareButton(saveButton)
    }

    /**
     * Leaves the pager without an adapter, showing nothing, when no bean was passed or the path
     * string yields no paths.
     */
    fun loadImages(resFilePath: String?) {
        val scanResult = scanResult
        if (scanResult != null) {
            val list = FilePathJoiner.splitPaths(resFilePath)
            if (!list.isNullOrEmpty()) {
                val adapter = ImagePageAdapter(this, list)
                viewPager.adapter = adapter
            }
        }
    }

    override fun doShare() {
        ShareHelper.showScanResultShare(this, scanResult)
    }

    override fun getStatisticsType(): String? {
        return scanResult?.statisticsType
    }

    private val titleBar: TitleBar
        get() = titleBarLazy.value

    private val saveButton: TextView
        get() = saveButtonLazy.value

    private val viewPager: ViewPager
        get() = viewPagerLazy.value
}
