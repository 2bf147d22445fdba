/*
 * Turns math-homework results into a list of non-null Item entries for HomeworkMathResultActivity,
 * then reports success to the caller. An absent or empty item list is the fixed no-result failure,
 * and box errors forward their message unchanged.
 */
package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.homework.HomeworkMathResultActivity
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.homework.math.Item

/**
 * 数学作业回调
 */
class HomeworkMathCallback(
    private val bean: ScanResultBean,
    private val map: Map<String, String>?,
    private val callback: IProcessorCallback?,
) : IScanObjectCallback<Item> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: OutputData<Item>?) {
        val texts = output?.optItemList()
        // Nulls are removed only after the emptiness check, so a list of nulls opens the page with
        // no items.
        if (!texts.isNullOrEmpty()) {
            HomeworkMathResultActivity.start(bean, texts.filterNotNull(), map)
            callback?.onSuccess()
        } else {
            callback?.onFail("无识别结果")
        }
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }

}
