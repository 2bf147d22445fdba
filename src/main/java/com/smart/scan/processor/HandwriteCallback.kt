/*
 * Handles handwriting removal: the box returns the cleaned image as Base64 text, which is decoded,
 * saved locally as .png by ScanStorage and completed by HandwriteStorageCallback. The activity is
 * used only for that save.
 */
package com.smart.scan.processor

import androidx.fragment.app.FragmentActivity
import app.scan.result.FilePathJoiner
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import app.util4.Base64Codec

/**
 * 去手写
 */
class HandwriteCallback(
    private val activity: FragmentActivity,
    private val bean: ScanResultBean,
    private val map: Map<String, String>?,
    private val callback: IProcessorCallback?,
) : IScanObjectCallback<OutputItemData> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
        // Unlike the other callbacks, a null output does not fail here; the save step is reached
        // either way, and its callback reports the outcome.
        val resultBase64 = output?.optResult() ?: ""
        ScanStorage.save(activity, Base64Codec.decodeBase64(resultBase64),
            bean.type, ".png", HandwriteStorageCallback(bean, map, callback))
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
