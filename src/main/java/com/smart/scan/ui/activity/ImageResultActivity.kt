/*
 * Shows one result image with a title bar and a share button, for the result named by resultId.
 * onCreate sets up the window, registers a LiveData observer and asks ImageDetailsViewModel to
 * load the result, and only then draws the incoming imagePath. When the view model emits the first
 * file path, the observer replaces the title with the result's funcName, overwrites imagePath and
 * redraws, so later shares use the loaded path.
 */
package com.smart.scan.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.github.chrisbanes.photoview.PhotoView
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.smart.scan.R
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import com.smart.scan.ui.viewmodel.ImageDetailsViewModel
import imageloader.GlideLoader
import appcontext.AppContextHolder
import app.util4.ClickGuard
import app.util4.StatusBarHelper

/**
 * 图片结果页
 */
class ImageResultActivity : FeatureEntryActivity(), SharablePage, View.OnClickListener {
    @Autowired(name = "imagePath")
    @JvmField
    var imagePath: String? = null

    @Autowired(name = "resultId")
    @JvmField
    var resultId: String? = null

    private val titleBar: TitleBar by lazyActivityViewById(R.id.title_bar)
    private val ivImage: PhotoView by lazyActivityViewById(R.id.iv_image)
    private val tvSave: TextView by lazyActivityViewById(R.id.tv_save)

    private val imageDetailsViewModel: ImageDetailsViewModel by lazyActivityViewModel(ImageDetailsViewModel::class.java)

    override fun getStatisticsType(): String? = featureData?.statisticsType
    override fun getTabType(): String? = featureData?.tabType

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_image_result)
        StatusBarHelper.applyTitleBarPadding(titleBar)

        observeViewModel()
        initViews()
    }

    private fun observeViewModel() {
        // LiveData delivers nothing until the activity is at least started, so this callback runs
        // after initViews has drawn the incoming imagePath; a null result leaves the title empty.
        imageDetailsViewModel.getFirstFilePath().observe(
            this, ImageResultObserver { path ->
                updateTitle()
                imagePath = path
                showImage()
            })

        // 加载结果
        imageDetailsViewModel.loadResultById(resultId)
    }

    private fun initViews() {
        // Initial title from the feature name, replaced by the result's funcName once the first
        // file path arrives.
        titleBar.setTitle(getFeatureNameOrEmpty())
        injectShareButton(tvSave)
        showImage()
    }

    private fun updateTitle() {
        val scanResultBean = imageDetailsViewModel.getResult()
        titleBar.setTitle(scanResultBean?.funcName.orEmpty())
    }

    private fun showImage() {
        ivImage.visibility = View.VISIBLE
        GlideLoader.loadRoundedUrlCorners(
            AppContextHolder.context,
            ivImage,
            imagePath,
            R.drawable.shape_fdfdfe_bg,
            false
        )
    }

    override fun onClick(v: View?) {
        // Repeated taps that ClickGuard flags as fast return here without sharing.
        if (ClickGuard.isFastClick()) return

        when (v?.id) {
            R.id.tv_positive_button -> {
                imageDetailsViewModel.shareFiles(this, imagePath)
                sendShareClickEvent()
            }
        }
    }

    override fun injectShareButton(anchor: View?) {
        super<SharablePage>.injectShareButton(anchor)
    }

    /**
     * Reads imagePath at call time, so after the observer fires it shares the loaded file rather
     * than the incoming path.
     */
    override fun doShare() {
        ShareHelper.shareImage(this, imagePath, false)
    }

    override fun sendShareClickEvent() {
        super<SharablePage>.sendShareClickEvent()
    }
}
