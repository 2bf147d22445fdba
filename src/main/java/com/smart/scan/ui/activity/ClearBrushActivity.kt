/*
 * Lets the user paint over an image with a brush, driven by a view model that holds the image
 * sequence. The view model publishes a loading state and the current image path. Each published
 * path reloads the image, calls clearMode and updates the previous, next and reset buttons. Each
 * finished stroke asks the image view for a mask bitmap, sized to what the view model reports for
 * the selected image, and hands it to checkAndStart. The seek bar sets the brush size from 1 to
 * 50, starting at 20.
 */
package com.smart.scan.ui.activity

import appcontext.AppContextHolder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.base.util.ktx.setEnabledWithAlphas
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.smart.scan.R
import com.smart.scan.ui.viewmodel.ClearBrushViewModel
import com.smart.scan.widget.matrix.MatrixCoveredImageView
import imageloader.GlideLoader
import kotlin.jvm.JvmField

class ClearBrushActivity : FeatureEntryActivity(), View.OnClickListener {

    companion object {
        private const val MIN_BRUSH_SIZE = 1
        private const val MAX_BRUSH_SIZE = 50
        private const val DEFAULT_BRUSH_SIZE = 20
    }

    /**
     * This route parameter is named images and is passed unchanged to configureFirstPage, so it
     * may be null.
     */
    @Autowired(name = "images")
    @JvmField
    var images: String? = null

    private val vgTitle: ViewGroup by lazyActivityViewById(R.id.vg_title)
    private val tvTitle: TextView by lazyActivityViewById(R.id.tv_title)
    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val tvTopSave: TextView by lazyActivityViewById(R.id.tv_top_save)
    private val ivImage: MatrixCoveredImageView by lazyActivityViewById(R.id.iv_image)
    private val ivPrevious: ImageView by lazyActivityViewById(R.id.iv_previous)
    private val ivNext: ImageView by lazyActivityViewById(R.id.iv_next)
    private val ivReset: ImageView by lazyActivityViewById(R.id.iv_reset)
    private val sbBrush: SeekBar by lazyActivityViewById(R.id.sb_brush)
    private val tvBrushSize: TextView by lazyActivityViewById(R.id.tv_brush_size)

    private val viewModel: ClearBrushViewModel by lazyActivityViewModel(ClearBrushViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its own onCreate.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_clear_brush)
        // Pads the title bar by the status bar height, because the status bar was made translucent
        // above.
        StatusBarHelper.addStatusBarHeightPadding(vgTitle)
        initViewModel()
        initView()
    }

    override fun onBackPressed() {
        // Back, and the back icon through onClick, show the exit dialog instead of finishing
        // directly.
        viewModel.showFeatureExitDialog(this, getFeatureNameOrEmpty())
    }

    private fun initViewModel() {
        viewModel.loading.observe(this) { show -> setLoadingAsync(show) }
        viewModel.imagePathData.observe(this) { loadImage(it) }
        // Both observers are registered before configureFirstPage, so the path it publishes
        // reaches loadImage.
        viewModel.configureFirstPage(featureData, images)
    }

    private fun initView() {
        tvTitle.text = getFeatureNameOrEmpty()
        ivBack.setOnClickListener(this)
        tvTopSave.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        ivNext.setOnClickListener(this)
        ivReset.setOnClickListener(this)
        ivImage.mode = MatrixCoveredImageView.MODE.BRUSH
        // Each finished brush stroke produces a new cover image
        ivImage.touchUpListener = {
            if (!ClickGuard.isFastClick()) {
                saveCoverImage()
            }
        }
        tvBrushSize.visibility = View.GONE
        sbBrush.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                ivImage.brushSizeDp = progress
                // Places the size label over the thumb. For example, with no padding, a width of
                // 500 px and progress 25 of max 50, translationX is sbBrush.x plus 250.
                tvBrushSize.translationX = sbBrush.x + sbBrush.paddingLeft +
                        ((progress.toFloat() / sbBrush.max) * (sbBrush.width - sbBrush.paddingLeft - sbBrush.paddingRight))
                tvBrushSize.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tvBrushSize.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tvBrushSize.visibility = View.GONE
            }
        })
        // The listener is attached before the range and progress are set, so setting progress 20
        // fires onProgressChanged and sends the default size to ivImage. If the view is not yet
        // measured, its width is 0 and the label sits at sbBrush.x plus paddingLeft.
        sbBrush.max = MAX_BRUSH_SIZE
        sbBrush.min = MIN_BRUSH_SIZE
        sbBrush.progress = DEFAULT_BRUSH_SIZE
        tvBrushSize.text = sbBrush.progress.toString()
    }

    private fun loadImage(path: String?) {
        GlideLoader.loadRoundedUrlCorners(
            AppContextHolder.getContext(),
            ivImage,
            path,
            R.drawable.shape_fdfdfe_bg,
            false
        )
        // Previous and reset are disabled while the view model is at the start, and next while it
        // is at the end.
        ivImage.clearMode()
        ivPrevious.setEnabledWithAlphas(!viewModel.isAtStart())
        ivNext.setEnabledWithAlphas(!viewModel.isAtEnd())
        ivReset.setEnabledWithAlphas(!viewModel.isAtStart())
    }

    override fun onClick(view: View?) {
        // Taps that ClickGuard flags as too fast are dropped before dispatch.
        if (ClickGuard.isFastClick()) return
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_top_save -> viewModel.save(this)
            R.id.iv_previous -> viewModel.moveToPrevious()
            R.id.iv_next -> viewModel.moveToNext()
            R.id.iv_reset -> viewModel.selectFirst()
        }
    }

    private fun saveCoverImage() {
        val size = viewModel.selectedImageSize
        val coverBitmap = ivImage.createMaskBitmap(size.first, size.second)
        // When no bitmap is returned, a long toast is shown and the view model receives nothing.
        if (coverBitmap != null) {
            viewModel.checkAndStart(this, coverBitmap)
        } else {
            ToastUtils2.showLongToast(R.string.create_cover_failed)
        }
    }
}
