/*
 * Checks the feature entry and the chosen path, then runs a scan through ScanProcessor inside
 * Router.openFeature. Loading stays visible until the processor calls back: success finishes the
 * activity, while failure shows the message and recycles the scan result built from the path.
 */
package com.smart.scan.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.bizcommon.bean.FeatureEntryData
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.route.Router
import app.scan.result.FilePathJoiner
import app.toast.ToastUtils2

class FilePreviewViewModel : BaseViewModel() {
    fun startPreview(activity: FragmentActivity, data: FeatureEntryData?, path: String?) {
        if (data == null) {
            ToastUtils2.showShortToast("功能异常，请稍后重试")
            return
        }
        // A blank path, not just null or empty, is rejected here with a toast.
        if (path.isNullOrBlank()) {
            ToastUtils2.showShortToast("请先选择文件")
            return
        }
        Router.openFeature(data) {
            processScan(activity, data, path)
        }
    }

    private fun processScan(activity: FragmentActivity, data: FeatureEntryData, filePath: String?) {
        showLoading()
        // The result built here is recycled only in onFail; the success branch leaves it to the
        // processor.
        val result = FilePathJoiner.createScanResult(filePath, data, 2)
        val processor = ScanProcessor()
        processor.dispatch(activity, data.type, result, callback = object : IProcessorCallback {
            override fun onSuccess() {
                hideLoading()
                activity.finishSafely()
            }

            override fun onFail(message: String?) {
                hideLoading()
                ToastUtils2.showShortToast(message)
                FilePathJoiner.recycle(result)
            }

        })
    }
}
