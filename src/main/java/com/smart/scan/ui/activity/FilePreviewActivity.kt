/*
 * Shows a picked file before the user confirms it: PDFs render inline in the PDF view, and other
 * files show a type icon and a URL-decoded name. onCreate reads the file and feature entries from
 * the intent extras, then builds the views, then observes the view model's loading flag to drive
 * the loading indicator. The confirm button passes the feature entry and the file URI string to
 * the view model's startPreview.
 */
package com.smart.scan.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.FilePickData
import com.smart.scan.R
import com.smart.scan.ui.viewmodel.FilePreviewViewModel
import app.file.pick.FileTypeChecker
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.StatusBarHelper
import java.net.URLDecoder

class FilePreviewActivity : ImmersiveActivity() {

    private var featureData: FeatureEntryData? = null

    private var fileData: FilePickData? = null

    private val pdfView by lazyActivityViewById<PDFView>(R.id.v_pdf)

    private val fileShowGroup by lazyActivityViewById<ViewGroup>(R.id.vg_file_show)

    private val fileIconView by lazyActivityViewById<ImageView>(R.id.iv_file_icon)

    private val fileNameView by lazyActivityViewById<TextView>(R.id.tv_file_name)

    private val sureButton by lazyActivityViewById<TextView>(R.id.tv_sure)

    private val viewModel by lazyActivityViewModel(FilePreviewViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_file_preview)
        StatusBarHelper.setStatusBarPadding(findViewSafe(R.id.title_bar))
        // Must run before initViews, which picks the PDF or generic layout from fileData; without
        // the extras, fileData stays null.
        parseIntentData()
        initViews()
        initViewModel()
    }

    private fun initViewModel() {
        viewModel.loading.observe(this) { show ->
            setLoadingAsync(show)
        }
    }

    private fun initViews() {
        if (FileTypeChecker.isPdf(fileData)) {
            showPdf()
        } else {
            showOtherFile()
        }
        sureButton.setOnClickListener {
            // Ignore rapid repeated taps
            if (!ClickGuard.isFastClick()) {
                // If fileData is null, Kotlin's nullable toString makes this the string "null",
                // not a null value.
                viewModel.startPreview(this, featureData, fileData?.uri.toString())
            }
        }
    }

    private fun showPdf() {
        pdfView.visibility = View.VISIBLE
        // With no URI nothing is loaded, so the PDF view is visible but empty.
        fileData?.uri?.let {
            pdfView.fromUri(it)
                .onLoad { page -> loadComplete(page) }
                .onError { t -> onLoadError(t) }
                .enableAnnotationRendering(true)
                .load()
        }
    }

    /**
     * Receives the loaded page count and only logs it.
     */
    private fun loadComplete(loadedPages: Int) {
        Log.d("FilePreviewActivity", "loadComplete: $loadedPages")
    }

    /**
     * Any load failure shows the same short toast.
     */
    private fun onLoadError(t: Throwable) {
        ToastUtils2.showShortToast("PDF文件载入失败")
    }

    private fun showOtherFile() {
        fileShowGroup.visibility = View.VISIBLE
        val fileUrl = fileData?.getPathOrUri()
        fileIconView.setImageResource(FileTypeChecker.getFileIconRes(fileUrl))
        // The file name may be URL-encoded (e.g. "a%20b.pdf" shows as "a b.pdf"); a name with a
        // malformed "%" sequence is shown as it is.
        val fileName = FileUtils.getFileName(fileUrl)
        // The elvis fallback covers the catch branch returning a null fileName, so the view then
        // shows an empty name.
        fileNameView.text = try {
            URLDecoder.decode(fileName, "UTF-8")
        } catch (e: IllegalArgumentException) {
            fileName
        } ?: ""
    }

    private fun parseIntentData() {
        intent?.apply {
            // Each extra reads back as null when the caller did not put a value under that exact
            // key.
            fileData = getParcelableExtra("fileData")
            featureData = getParcelableExtra("featureData")
        }
    }

}
