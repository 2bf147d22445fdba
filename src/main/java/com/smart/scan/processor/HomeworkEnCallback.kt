package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.homework.HomeworkEnResultActivity
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.homework.en.ENData
import com.smart.scan.lib.data.homework.math.Item

/**
 * 作文批改回调
 */
class HomeworkEnCallback(
    private val bean: ScanResultBean,
    private val map: Map<String, String>,
    private val callback: IProcessorCallback?,
) : IScanObjectCallback<Item> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    /**
     * The unchecked cast throws if the output is not an ENData; a null output or a null comptext
     * leads to the no-result failure.
     */
    override fun onSuccess(type: String, output: OutputData<Item>?) {
        val enData = output as ENData?
        val context = enData?.getComptext()
        if (context != null) {
            HomeworkEnResultActivity.start(bean, context, map)
            callback?.onSuccess()
        } else {
            callback?.onFail("无识别结果")
        }
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
