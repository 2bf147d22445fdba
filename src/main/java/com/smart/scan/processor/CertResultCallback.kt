/*
 * Handles the smart watermark-removal result. The box returns a remote address, which is
 * downloaded as a .jpg and handed to CertStorageCallback, which finishes the bean and signals the
 * caller. Every failure before the download uses the same fixed message, and box errors forward
 * their own message.
 */
package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData

class CertResultCallback(
    private val callback: IProcessorCallback?,
    private val bean: ScanResultBean,
) : IScanObjectCallback<OutputItemData> {

    override fun onCompressSuccess(compressPath: String?) {
        // Keeps the compressed upload copy on the bean; this step reports nothing to the caller.
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
        if (output == null) {
            callback?.onFail("智能去水印失败")
            return
        }
        val result = output.optResult()
        // Blank counts as missing too, so a whitespace-only result fails without a download being
        // attempted.
        if (result.isNullOrBlank()) {
            // 无路径，报错
            callback?.onFail("智能去水印失败")
            return
        }
        // 下载有效地址
        ScanStorage.downloadFile(
            url = result, type = bean.type, extension = ".jpg",
            callback = CertStorageCallback(bean, callback)
        )
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
