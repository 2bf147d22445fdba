/*
 * Handles translation output the same way as text recognition: non-null Line items open
 * TextRecognizeResultActivity, so translated text shares that result page. Empty or missing output
 * gives the fixed no-result failure, and box errors forward their message.
 */
package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.Line
import com.smart.scan.lib.data.OutputData
import com.smart.scan.recognition.TextRecognizeResultActivity

class TranslateCallback(
    private val bean: ScanResultBean,
    private val callback: IProcessorCallback?,
) : IScanObjectCallback<Line> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: OutputData<Line>?) {
        val texts = output?.optItemList()
        if (!texts.isNullOrEmpty()) {
            // The bean is passed on unchanged, and nothing here marks the lines as coming from
            // translation.
            TextRecognizeResultActivity.start(bean, texts.filterNotNull())
            callback?.onSuccess()
        } else {
            callback?.onFail("无识别结果")
        }
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
