/*
 * Shows an invoice verification result: a preview of the source file, a verified or not verified
 * banner, a list of detail rows, and a button that saves and shares the content area. onCreate
 * lays out the window, fills the @Autowired fields through ServiceRouter, prepares the list, then
 * subscribes to three InvoiceVerifyResultViewModel streams and calls loadResult. The loading
 * stream drives the progress state, the file path stream picks a PDF, image or icon preview, and
 * the verify data stream sets the banner and refills the adapter.
 */
package com.smart.scan.ui.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.github.barteksc.pdfviewer.PDFView
import com.github.chrisbanes.photoview.PhotoView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.smart.scan.R
import com.smart.scan.lib.data.InvoiceVerifyData
import com.smart.scan.share.SharablePage
import com.smart.scan.ui.adapter.InvoiceVerifyInfoAdapter
import com.smart.scan.ui.viewmodel.InvoiceVerifyResultViewModel
import imageloader.GlideLoader
import app.file.pick.FileTypeChecker
import appcontext.AppContextHolder
import app.toast.ToastUtils2
import app.util4.StatusBarHelper
import router.ServiceRouter

/**
 * 发票核验识别结果
 *
 */
class InvoiceVerifyResultActivity : ImmersiveActivity(), SharablePage {
    @Autowired(name = "tabType")
    @JvmField
    var tabType: String? = null

    @Autowired(name = "resultId")
    @JvmField
    var resultId: String? = null

    private val titleBar: TitleBar by lazyActivityViewById(R.id.title_bar)
    private val vgContent: ViewGroup by lazyActivityViewById(R.id.vg_content)
    private val ivImage: PhotoView by lazyActivityViewById(R.id.iv_image)
    private val pdfView: PDFView by lazyActivityViewById(R.id.v_pdf)
    private val ivFileIcon: ImageView by lazyActivityViewById(R.id.iv_file_icon)
    private val rvVerifyInfo: RecyclerView by lazyActivityViewById(R.id.rv_verify_info)
    private val ivVerifyIcon: ImageView by lazyActivityViewById(R.id.iv_verify_icon)
    private val tvVerifyTitle: TextView by lazyActivityViewById(R.id.tv_verify_title)
    private val tvSave: TextView by lazyActivityViewById(R.id.tv_save)

    private val infoAdapter = InvoiceVerifyInfoAdapter()

    private val viewModel: InvoiceVerifyResultViewModel by lazyActivityViewModel(InvoiceVerifyResultViewModel::class.java)

    /**
     * 统计类型
     *
     */
    override fun getStatisticsType(): String? = viewModel.result?.statisticsType

    /**
     * Comes from the routed tabType extra, not from the loaded result.
     */
    override fun getTabType(): String? = tabType

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_invoice_verify_result)
        StatusBarHelper.applyTitleBarPadding(titleBar)

        // Runs before observeViewModel, which passes resultId to loadResult.
        ServiceRouter.getInstance().inject(this)

        // The adapter is attached here, before any verify data can be bound to it.
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        rvVerifyInfo.layoutManager = LinearLayoutManager(AppContextHolder.context)
        rvVerifyInfo.adapter = infoAdapter
        injectShareButton(tvSave)
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, InvoiceVerifyResultObserver {
            setLoadingAsync(it)
        })

        viewModel.getResultFilePath().observe(this, InvoiceVerifyResultObserver {
            // Null or empty paths are ignored, leaving every preview view as the layout set it.
            if (it.isNullOrEmpty()) {
                return@InvoiceVerifyResultObserver
            }

            // The PDF check comes first; a path that is neither PDF nor image gets only a file
            // type icon.
            if (FileTypeChecker.isPdf(it)) {
                // pdf文件
                loadPdf(it)
            } else if (FileTypeChecker.isImageFile(it)) {
                // 图片
                loadImage(it)
            } else {
                // 其它文件类型显示图标
                setFileIcon(it)
            }
        })

        // 绑定结果
        viewModel.liveVerifyData().observe(this, InvoiceVerifyResultObserver {
            bindVerifyResult(it)
        })

        viewModel.loadResult(resultId)
    }

    private fun bindVerifyResult(data: InvoiceVerifyData?) {
        // A null data object and a null result both count as not verified, so null data gives the
        // false title and an unselected icon.
        val isVerified = data?.result ?: false

        ivVerifyIcon.isSelected = isVerified
        tvVerifyTitle.isSelected = isVerified
        tvVerifyTitle.setText(if (isVerified) R.string.invoice_verify_title_true else R.string.invoice_verify_title_false)

        // The view model builds the rows from its own state, not from the data argument, and they
        // replace the adapter's previous list.
        val detailItems = viewModel.buildDetailItems()
        infoAdapter.setNewData(detailItems)
    }

    override fun injectShareButton(anchor: View?) {
        super<SharablePage>.injectShareButton(anchor)
    }

    override fun doShare() {
        // Hands the vgContent container, not a file path, to the view model for saving and
        // sharing.
        viewModel.saveAndShare(this, vgContent)
    }

    override fun sendShareClickEvent() {
        super<SharablePage>.sendShareClickEvent()
    }

    private fun setFileIcon(path: String) {
        ivFileIcon.visibility = View.VISIBLE
        // FileTypeChecker chooses the icon resource from the path alone.
        val fileIconRes = FileTypeChecker.getFileIconRes(path)
        ivFileIcon.setImageResource(fileIconRes)
    }

    private fun loadImage(path: String?) {
        ivImage.visibility = View.VISIBLE
        GlideLoader.loadRoundedUrlCorners(
            AppContextHolder.context,
            ivImage,
            path,
            R.drawable.shape_fdfdfe_bg,
            false
        )
    }

    private fun logPdfLoadError(error: Throwable?) {
        // Shown when the PDF viewer reports a load error.
        ToastUtils2.showShortToast("PDF文件载入失败")
    }

    private fun loadPdf(filePath: String?) {
        pdfView.visibility = View.VISIBLE
        // A null or empty path leaves the PDF view visible but empty; the file path observer
        // filters these out before calling.
        if (!filePath.isNullOrEmpty()) {
            val pdfUri = Uri.parse(filePath)
            // onLoad passes the page count to logLoadComplete and onError goes to logPdfLoadError;
            // annotation rendering and antialiasing are switched on before load starts.
            pdfView.fromUri(pdfUri)
                .onLoad(::logLoadComplete)
                .onError(::logPdfLoadError)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .load()
        }
    }

    private fun logLoadComplete(pagesCount: Int) {
        // Debug log of the page count once the PDF has loaded.
        Log.d("InvoiceVerifyResultActivity", "loadComplete: $pagesCount")
    }
}
