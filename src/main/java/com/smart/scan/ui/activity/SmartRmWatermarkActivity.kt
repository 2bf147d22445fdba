/*
 * Result page for smart watermark removal. onCreate reads the parcelled bean and the tab type from
 * the intent, shows the bean's result file and title, and wires the share button to doShare, which
 * shares that same file. The statistics type and tab type it reports come from those same extras.
 */
package com.smart.scan.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.util4.StatusBarHelper
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import imageloader.GlideLoader

/**
 * 智能去水印结果页: shows the image the IMAGE_WATERMARK_SMART scan downloaded (the bean's result
 * path) and shares it. Opened by StatisticsReporter2.openRemoveWatermark with "resultBean" and
 * "tabType".
 */
class SmartRmWatermarkActivity : ImmersiveActivity(), SharablePage {
    private var resultBean: ScanResultBean? = null
    private var tabType: String? = null

    override fun getStatisticsType(): String? = resultBean?.statisticsType
    override fun getTabType(): String? = tabType

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already off for anything the base class does
        // there.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_image_result)
        // Both extras may be missing: the title then falls back to empty, and the image load and
        // the share get a null path.
        resultBean = intent.getParcelableExtra("resultBean")
        tabType = intent.getStringExtra("tabType")
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        StatusBarHelper.applyTitleBarPadding(titleBar)
        titleBar.setTitle(resultBean?.funcName.orEmpty())
        GlideLoader.loadLocalFile(this, resultBean?.resFilePath, findViewById<ImageView>(R.id.iv_image), 0)
        injectShareButton(findViewById<TextView>(R.id.tv_save))
    }

    override fun doShare() {
        ShareHelper.shareImage(this, resultBean?.resFilePath, false)
    }
}
