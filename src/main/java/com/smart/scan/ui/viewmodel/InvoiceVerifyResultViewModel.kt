/*
 * Turns a loaded invoice scan result into verification rows and shares the result page as an
 * image. After ResultViewModel loads the result, onResultLoaded parses its data file into
 * InvoiceVerifyData and posts it, and buildDetailItems flattens that into rows. saveAndShare
 * shares an existing result file directly; otherwise it renders the content view to a bitmap,
 * saves it, records the path and shares.
 */
package com.smart.scan.ui.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.invoice.InvoiceVerifyInfoData as InvoiceVerifyInfo
import app.scan.result.FilePathJoiner
import app.util4.GsonUtils
import app.util4.ScreenUtils
import com.lib.base.util.FileUtils
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.lib.data.InvoiceVerifyData
import com.smart.scan.share.ui.ShareHelper
import kotlin.math.max

/**
 * 发票结果页ViewModel
 * - 功能：加载结果，解析校验数据，拼装展示内容
 */
class InvoiceVerifyResultViewModel : ResultViewModel() {
    /**
     * 内容截图保存并分享
     */
    fun saveAndShare(activity: FragmentActivity, contentView: View) {
        // Does nothing until loadResult has set the result.
        val result = result ?: return
        if (!result.getResFilePath().isNullOrBlank() && FileUtils.isFileExists(
                result.getResFilePath()
            )
        ) {
            ShareHelper.showScanResultShare(activity, result)
        } else {
            showLoading()
            val bitmap = captureContent(contentView)
            // When capture fails the loading indicator is hidden and nothing is
            // shared.
            if (bitmap != null) {
                ScanStorage
                    .save(activity, bitmap, result.getType(),
                        object : ScanStorage.IStorageCallback<String> {
                            override fun onSuccess(path: String) {
                                hideLoading()
                                FilePathJoiner.setResultPath(result, path)
                                ShareHelper.showScanResultShare(activity, result)
                            }

                            // A failed save still calls showScanResultShare, without a path having
                            // been recorded on the result.
                            override fun onFailed() {
                                super.onFailed()
                                hideLoading()
                                ShareHelper.showScanResultShare(activity, result)
                            }
                        })
            } else {
                hideLoading()
            }
        }
    }

    private fun captureContent(contentView: View): Bitmap? {
        // The bitmap is at least 1920 pixels wide and radio is view width over that width: a
        // 1080-wide view gives 0.5625, so a 2000-high view yields a 1920 x 3555 bitmap and the
        // canvas is scaled by about 1.78 to fill it.
        var width = max(1920, ScreenUtils.getScreenWidth())

        val radio: Float = contentView.width.toFloat() / width

        var height = contentView.height / radio
        // A view not yet laid out has width or height 0, which makes radio or height 0 and returns
        // null.
        if (width <= 0 || radio <= 0 || height <= 0) {
            return null
        }
        try {
            val bitmap = Bitmap.createBitmap(width, height.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val r = 1 / radio
            canvas.scale(r, r)
            canvas.drawColor(Color.parseColor("#F6F8FC"))
            canvas.save()
            contentView.draw(canvas)
            canvas.save()
            canvas.restore()
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private var verifyData: InvoiceVerifyData? = null

    private val verifyDataLive: MutableLiveData<InvoiceVerifyData?> = MutableLiveData()

    fun liveVerifyData(): LiveData<InvoiceVerifyData?> {
        return verifyDataLive
    }

    /**
     * Rows are rebuilt from verifyData on each call and stay empty until onResultLoaded has run. A
     * failed check with a reason adds that reason first as a non-normal row; each invoiceInfo
     * entry with a non-blank key follows, with a null value shown as empty text.
     */
    fun buildDetailItems(): MutableList<InvoiceVerifyInfo> {
        val list = ArrayList<InvoiceVerifyInfo>()
        val data = verifyData
        if (data != null) {
            if (!data.result) {
                val reason = data.reason
                if (!reason.isNullOrEmpty()) {
                    list.add(InvoiceVerifyInfo(reason, normal = false))
                }
            }
            data.invoiceInfo?.let {
                for (entry in it) {
                    if (entry.key.isNullOrBlank()) {
                        continue
                    }
                    list.add(InvoiceVerifyInfo(entry.key!!, entry.value?:""))
                }
            }
        }
        return list
    }

    override fun onResultLoaded() {
        // Runs on the IO coroutine of ResultViewModel.loadResult, so the file read and the parse
        // stay off the main thread and the value is posted.
        val bean = result ?: return
        val json = FileUtils.readFileText(bean.getDataFilePath())
        verifyData = GsonUtils.fromJson(json, InvoiceVerifyData::class.java)
        verifyDataLive.postValue(verifyData)
    }
}
