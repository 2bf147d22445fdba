/*
 * Shows the image paths it receives as a vertical list and, on export, stitches them with
 * LongImageDrawer into one output, wraps that output in a ScanResultBean and opens the share UI.
 * The paths come in through the intent built by start(). onCreate reads them and sets up the
 * drawer before it binds the list. doShare either reshows the result it already holds or shows a
 * loading dialog and starts a draw. The drawer's listener then builds or updates scanResult,
 * dismisses that dialog and opens sharing. Both steps share scanResult and loadingDialog3.
 */
package com.smart.scan.homepage.wrongnotes.ui

import appcontext.AppContextHolder
import app.dialog2.LoadingDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scan.result.FilePathJoiner
import app.service.ServiceLocator
import app.toast.ToastUtils2
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.route.Router
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class GeneratePaperActivity : ImmersiveActivity(), SharablePage {

    private val mRvImages: RecyclerView by lazyActivityViewById(R.id.rv_images)
    private val mTvSave: TextView by lazyActivityViewById(R.id.tv_save)

    private lateinit var mImagePaths: List<String>
    private var scanResult: ScanResultBean? = null
    private var loadingDialog3: LoadingDialog? = null
    private lateinit var mLongImageDrawer: LongImageDrawer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_paper)
        // initData must run first: initViews reads the lateinit mImagePaths, so swapping these
        // calls would throw UninitializedPropertyAccessException.
        initData()
        initViews()
    }

    private fun initData() {
        // A missing extra gives an empty list, so the list shows no rows and the drawer is given
        // no paths.
        mImagePaths = intent?.getStringArrayListExtra(KEY_IMAGE_PATHS) ?: arrayListOf()
        mLongImageDrawer = LongImageDrawer(this)
        mLongImageDrawer.setData(mImagePaths)
        mLongImageDrawer.setListener(object : LongImageDrawer.Listener {
            override fun onSuccess(outputPath: String?) {
                Log.d(TAG, "onSuccess: $outputPath")
                // Only the first success creates the bean, with loadingNumber 1. Later exports
                // keep that bean and only replace its file path. A null outputPath becomes an
                // empty filePath.
                if (scanResult == null) {
                    scanResult = FilePathJoiner.createScanResult(
                        outputPath,
                        FeatureEntryData(
                            "PAPER",
                            featureName = "重组试卷",
                            groupName = "重组试卷",
                            type = "PAPER",
                            statisticsType = "paper".lowercase(Locale.ROOT),
                            tabType = "wrongnotes"
                        ),
                        loadingNumber = 1
                    )
                } else {
                    scanResult?.filePath = outputPath ?: ""
                }

                FilePathJoiner.join(scanResult, outputPath)
                // The dialog is dismissed and the share UI opened on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    loadingDialog3?.dismiss()
                    ShareHelper.showScanResultShare(this@GeneratePaperActivity, scanResult)
                }
            }

            // scanResult is left unchanged on failure, so a later doShare still follows whichever
            // branch its current progress selects.
            override fun onFail() {
                Log.w(TAG, "onFail: ")
                ToastUtils2.showShortToast("导出失败，请稍后重试")
                loadingDialog3?.dismiss()
            }

        })
    }

    private fun initViews() {
        mRvImages.layoutManager = LinearLayoutManager(this)
        mRvImages.adapter = PaperImageAdapter(mImagePaths)

        mTvSave.text = "导出试卷"
        injectShareButton(mTvSave)
    }

    override fun doShare() {
        // When the held result's progress equals 3, the share UI is reopened without drawing
        // again. Otherwise the trailing block passed to openFeatureWithLogin shows the dialog and
        // starts the draw.
        if (scanResult?.progress == 3) {
            loadingDialog3?.dismiss()
            ShareHelper.showScanResultShare(this, scanResult)
        } else {
            Router.openFeatureWithLogin(
                url = "PDF",
                type2 = "paper".lowercase(Locale.ROOT),
                tab = "WRONG_QUESTION_TIDY".lowercase(Locale.ROOT),
                type = "wrongnotes"
            ) {
                // The dialog is kept in the field so the drawer listener, or shareResult's
                // callbacks, can dismiss it once the work ends.
                loadingDialog3 = LoadingDialog.LoadingDialogFactory.show(this)
                CoroutineScope(Dispatchers.Main).launch {
                    mLongImageDrawer.draw()
                }
            }
        }

        // This click event is sent on every doShare call, whichever branch ran above.
        ServiceLocator.getStatisticsService()
            .sendEvent(
                WlbEvent.WlbEventBuilder("click")
                    .withType("export")
                    .withPageName(pageName = "wrongnotes")
                    .build()
            )
    }

    /**
     * Sends the bean through ScanProcessor with tabType "wrongnotes" and showResult "false". Both
     * callbacks dismiss the dialog and open the share UI. Success passes the parameter, while
     * failure passes the activity's own scanResult field.
     */
    private fun shareResult(scanResult: ScanResultBean?) {
        if (scanResult == null) {
            ToastUtils2.showShortToast("数据异常，请稍后重试")
            return
        }
        ScanProcessor().dispatch(
            activity = this,
            scanType = scanResult.type,
            bean = scanResult,
            map = HashMap<String, String>().apply {
                put("tabType", "wrongnotes")
                put("showResult", false.toString())
            },
            callback = object : IProcessorCallback {
                override fun onSuccess() {
                    loadingDialog3?.dismiss()
                    ShareHelper.showScanResultShare(this@GeneratePaperActivity, scanResult)
                }

                override fun onFail(message: String?) {
                    // TextUtils.isEmpty is true for null, so the !! below only runs on a non-null,
                    // non-empty message.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils2.showShortToast(message!!)
                    }
                    loadingDialog3?.dismiss()
                    ShareHelper.showScanResultShare(
                        this@GeneratePaperActivity,
                        this@GeneratePaperActivity.scanResult
                    )
                }
            }
        )
    }

    override fun getTabType() = "wrongnotes"

    override fun getStatisticsType() = "paper"

    companion object {
        const val KEY_IMAGE_PATHS = "key_image_paths"
        private const val TAG = "GeneratePaperActivity"

        @JvmStatic
        fun start(imagePaths: ArrayList<String>) {
            Intent(
                AppContextHolder.getAppContext(),
                GeneratePaperActivity::class.java
            ).apply {
                putStringArrayListExtra(KEY_IMAGE_PATHS, imagePaths)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { intent ->
                AppContextHolder.getAppContext().startActivity(intent)
            }
        }
    }
}
