/*
 * Handles invoice verification: the whole OutputData is serialized to JSON with GsonUtils and
 * saved locally with no extension, and InvoiceStorageCallback then records the path and opens the
 * verify page. A null output fails at once with the same message the storage step uses.
 */
package com.smart.scan.processor

import androidx.fragment.app.FragmentActivity
import app.scan.result.FilePathJoiner
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import app.util4.GsonUtils

class InvoiceCallback(
    private val callback: IProcessorCallback?,
    private val activity: FragmentActivity,
    private val bean: ScanResultBean,
) : IScanObjectCallback<OutputItemData> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
        // Only null is rejected; the result content itself is not inspected before saving.
        if (output == null) {
            callback?.onFail("发票验真失败，请检查发票是否有效")
            return
        }
        // 需要保存到本地
        ScanStorage.save(activity, GsonUtils.convert2Json(output),
            bean.type, "", InvoiceStorageCallback(bean, callback))
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
