/*
 * Converts scan and wrong-note beans between their local form, their remote form and upload
 * request objects. The copy functions assign the same content fields one by one but differ in
 * identity fields: toRemoteResult copies id and sid, toScanResult copies sid only, and
 * copyRemoteToResult copies neither. Each request bundles a type string, the bean's updatedTime
 * and the bean serialized to JSON with GsonUtils. Update requests also need the bean's remoteId as
 * an int, and they yield null when there is none. No state is kept between calls.
 */
package com.smart.scan.dao

import android.text.TextUtils
import android.util.Log
import com.lib.base.util.FileUtils
import com.lib.bizcommon.bean.OneResultReqData
import com.lib.bizcommon.bean.UpdateOneResultReqData
import java.io.File
import kotlin.jvm.JvmStatic
import app.util4.GsonUtils

class ScanDataTranslator {

    companion object {

        @JvmStatic
        fun toOneResultRequests(beanList: List<WrongNoteBean>): ArrayList<OneResultReqData> {
            val ret: ArrayList<OneResultReqData> = arrayListOf()
            for (data in beanList) {
                ret.add(OneResultReqData("WRONG_QUESTION_TIDY", data.updatedTime, GsonUtils.convert2Json(data)))
            }
            return ret
        }

        @JvmStatic
        fun copyRemoteToResult(
            remote: RemoteScanResultBean,
            result: ScanResultBean
        ) {
            result.time = remote.time
            result.updatedTime = remote.updatedTime
            result.title = remote.title
            result.type = remote.type
            result.groupType = remote.groupType
            result.filePath = remote.filePath
            result.model = remote.model
            result.unit = remote.unit
            result.progress = remote.progress
            result.resFilePath = remote.resFilePath
            result.dataFilePath = remote.dataFilePath
            result.statisticsType = remote.statisticsType
            result.funcName = remote.funcName
            result.groupName = remote.groupName
            result.taskId = remote.taskId
            result.passId = remote.passId
            result.remoteId = remote.remoteId
            result.feedback = remote.feedback
            result.remoteFile = remote.remoteFile
            result.remoteResFile = remote.remoteResFile
            result.remoteDataFile = remote.remoteDataFile
        }

        // Reads every existing file and serializes the contents as a JSON array; failing files are skipped
        @JvmStatic
        fun toJsonFromFiles(list: List<String>): String? {
            // Holds nullable strings because each file's text is added exactly as readFileToString
            // returns it.
            val data = ArrayList<String?>()
            for (it in list) {
                try {
                    val file = File(it)

                    // Missing paths are skipped without error. For example, for ["a", "b"] where
                    // only b exists, the result is a one-element JSON array holding b's text.
                    if (file.exists()) {
                        data.add(FileUtils.readFileToString(file))
                    }
                } catch (e: Throwable) {
                }
            }

            return GsonUtils.convert2Json(data)
        }

        @JvmStatic
        fun toRemoteResult(bean: ScanResultBean): RemoteScanResultBean {
            val ret = RemoteScanResultBean()

            ret.id = bean.id

            ret.sid = bean.sid
            ret.time = bean.time
            ret.updatedTime = bean.updatedTime
            ret.title = bean.title
            ret.type = bean.type
            ret.groupType = bean.groupType
            ret.filePath = bean.filePath
            ret.model = bean.model
            ret.unit = bean.unit
            ret.progress = bean.progress
            ret.resFilePath = bean.resFilePath
            ret.dataFilePath = bean.dataFilePath
            ret.statisticsType = bean.statisticsType
            ret.funcName = bean.funcName
            ret.groupName = bean.groupName
            ret.taskId = bean.taskId
            ret.passId = bean.passId
            ret.remoteId = bean.remoteId
            ret.feedback = bean.feedback
            ret.remoteFile = bean.remoteFile
            ret.remoteResFile = bean.remoteResFile
            ret.remoteDataFile = bean.remoteDataFile

            return ret
        }

        @JvmStatic
        fun toRequestsFromRemote(beanList: List<RemoteScanResultBean>): ArrayList<OneResultReqData> {
            val ret: ArrayList<OneResultReqData> = arrayListOf()

            for (resultData in beanList) {
                ret.add(OneResultReqData(resultData.type, resultData.updatedTime, GsonUtils.convert2Json(resultData)))
            }

            return ret
        }

        @JvmStatic
        fun toScanResult(remote: RemoteScanResultBean): ScanResultBean {
            Log.d(
                "VITA_DataTranslation", "createScanResultByRemote: " + remote.sid + ", " + remote.id + ", " + remote.remoteId +
                        ", " + remote.title + ", " + remote.time + ", " + remote.updatedTime
            )

            val ret = ScanResultBean()

            ret.sid = remote.sid
            ret.time = remote.time
            ret.updatedTime = remote.updatedTime
            ret.title = remote.title
            ret.type = remote.type
            ret.groupType = remote.groupType
            ret.filePath = remote.filePath
            ret.model = remote.model
            ret.unit = remote.unit
            ret.progress = remote.progress
            ret.resFilePath = remote.resFilePath
            ret.dataFilePath = remote.dataFilePath
            ret.statisticsType = remote.statisticsType
            ret.funcName = remote.funcName
            ret.groupName = remote.groupName
            ret.taskId = remote.taskId
            ret.passId = remote.passId
            ret.remoteId = remote.remoteId
            ret.feedback = remote.feedback
            ret.remoteFile = remote.remoteFile
            ret.remoteResFile = remote.remoteResFile
            ret.remoteDataFile = remote.remoteDataFile

            return ret
        }

        @JvmStatic
        fun toUpdateRemoteRequest(bean: RemoteScanResultBean): UpdateOneResultReqData? {
            if (TextUtils.isEmpty(bean.remoteId)) {
                return null
            }

            return UpdateOneResultReqData(
                bean.type, bean.updatedTime, GsonUtils.convert2Json(bean),
                Integer.parseInt(bean.remoteId!!)
            )
        }

        @JvmStatic
        fun toUpdateWrongNoteRequest(bean: WrongNoteBean): UpdateOneResultReqData? {
            if (TextUtils.isEmpty(bean.remoteId)) {
                return null
            }

            return UpdateOneResultReqData(
                "WRONG_QUESTION_TIDY", bean.updatedTime, GsonUtils.convert2Json(bean),
                Integer.parseInt(bean.remoteId!!)
            )
        }
    }
}
