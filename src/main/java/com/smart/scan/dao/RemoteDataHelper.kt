/*
 * Keeps scan results and wrong notes in the local DaoSession in step with the server, in both
 * directions. Pulls go through sync and syncWrongNote, which page through remote records and
 * insert those with no local match; for scan results they also overwrite a local row when the
 * remote updatedTime is newer. Local file paths are rebuilt either from inline JSON text or by
 * downloading linked files. Pushes go through insertList, update and the wrong-note methods:
 * checkOrUpdate turns each local bean into a remote copy, uploading changed files or inlining text
 * files as JSON, then the server call runs and returned ids or links are written back to the local
 * rows. Many public methods start their own IO coroutine and return at once, and callbacks are
 * posted to the main dispatcher.
 */
package com.smart.scan.dao

import android.text.TextUtils
import android.util.Log
import com.lib.base.util.FileUtils
import com.lib.bizcommon.api.addListResult
import com.lib.bizcommon.api.updateOneResult2
import com.lib.bizcommon.api.uploadFileForLink
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.bizcommon.storage.ScanStorage
import app.scan.result.FilePathJoiner
import app.scan.result.FilePathJoiner as FilePathSplitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.service.ServiceLocator
import app.util4.GsonUtils
import app.util.ListUtils
import app.util4.PreferenceStore
import app.util4.UrlUtils
import java.io.File

class RemoteDataHelper(private val session: DaoSession) {
    /**
     * Loaded from the stored "key_results_sync_time" value at the start of sync and set to the
     * current time once every page has been applied. Outside sync it is only written, never read.
     */
    private var lastSyncTime: Long = 0L

    /**
     * Applies one pulled scan result: it inserts a new local row when nothing matches, or
     * overwrites the matched row when the remote copy is newer. Runs on the IO dispatcher because
     * every branch touches the database or the file system.
     */
    private suspend fun syncSingle(remoteBean: RemoteScanResultBean) {
        withContext(Dispatchers.IO) {
            // 如果远程不存在，则插入
            // Matched by remote id: the local id inside the record is the one of the install that
            // made it, and may belong to an unrelated row here.
            val localBean = remoteBean.remoteId?.let {
                ScanDataManager.getInstance().findFirstScanResult(it)
            }
            // A null remote id and a remote id with no matching row both take the insert branch.
            if (localBean == null) {
                // No local row holds the remote id; clearing the other install's local id lets the
                // insert take a fresh local id.
                remoteBean.id = null
                // 恢复云端文件地址到本地
                restoreFilePath(remoteBean, remoteBean)
                // RemoteScanResultBean is passed as the ScanResultBean argument too, so the
                // restored local paths are written onto the remote bean itself.
                // ScanDataTranslator.toScanResult then carries them into the inserted row.
                restoreDataFilePath(remoteBean, remoteBean)
                restoreResFilePath(remoteBean, remoteBean)

                kotlin.runCatching {
                    // An insert failure is swallowed, so that record is skipped silently and the
                    // loop in sync goes on with the next one.
                    session.insert(ScanDataTranslator.toScanResult(remoteBean))
                }
            } else {
                // Records without an update time hold 0, so a remote record with no updatedTime
                // never overwrites an existing local one.
                val remoteTime = remoteBean.updatedTime
                // Example: remote 1200 and local 1200 is skipped; remote 1300 and local 1200 goes
                // on to overwrite.
                val localTime = localBean.updatedTime
                // 如果远程的时间小于等于本地，不处理
                if (remoteTime <= localTime) {
                    return@withContext
                }

                // The remote fields and the restored paths are copied onto the matched local row,
                // which keeps its own id, and that row is saved.
                localBean.apply {
                    remoteId = remoteBean.remoteId
                    passId = remoteBean.passId
                }

                // 恢复云端文件地址到本地
                restoreFilePath(remoteBean, remoteBean)
                // As in the insert branch, the paths are restored onto remoteBean, so
                // copyRemoteToResult copies the rebuilt local paths onto localBean rather than the
                // other install's paths.
                restoreDataFilePath(remoteBean, remoteBean)
                restoreResFilePath(remoteBean, remoteBean)

                ScanDataTranslator.copyRemoteToResult(remoteBean, localBean)
                // update starts its own coroutine, which pushes the merged row back to the server
                // and then saves it locally; syncSingle returns without waiting for it.
                update(localBean)
            }
        }
    }

    internal fun getSession(): DaoSession = session

    /**
     * This and the two wrappers below expose the private restore steps inside the module; each one
     * rewrites the path field on the local argument in place.
     */
    internal fun callRestoreFilePath(remote: RemoteScanResultBean, local: ScanResultBean) = restoreFilePath(remote, local)

    internal fun callRestoreResFilePath(remote: RemoteScanResultBean, local: ScanResultBean) = restoreResFilePath(remote, local)

    internal fun callRestoreDataFilePath(remote: RemoteScanResultBean, local: ScanResultBean) = restoreDataFilePath(remote, local)

    /**
     * Returns the newest stored row with this id whose passId is the current account's pass id or
     * is null. A null id, an empty result and any query exception all give null, and the exception
     * is only printed.
     */
    private fun findScanResult(id: Long?): ScanResultBean? {
        if (id == null) {
            return null
        }
        kotlin.runCatching {
            val queryBuilder = session.queryBuilder(ScanResultBean::class.java)
                .where(ScanResultBeanDao.Properties.idProperty.eq(id))
            // The where and whereOr conditions are combined, so a row must match the id and one of
            // the two passId cases.
            val scanResults = queryBuilder
                .whereOr(
                    ScanResultBeanDao.Properties.passIdProperty.eq(
                        ServiceLocator.getAccountService().getPassId().toString()
                    ), ScanResultBeanDao.Properties.passIdProperty.isNull
                )
                .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                .build()
                .list()
            if (ListUtils.isEmpty(scanResults)) {
                return null
            }
            return scanResults.get(0)
        }.getOrElse {
            it.printStackTrace()
            return null
        }
    }

    /**
     * 用数据库中已有记录的云端信息补全
     */
    fun fillRemoteInfo(bean: ScanResultBean) {
        fillRemoteInfoList(listOf(bean))
    }

    /**
     * Fills only fields that are empty on the given bean, taking them from the stored row with the
     * same id; values already set are never overwritten. A bean with a null id, or with no stored
     * row, is left unchanged.
     */
    fun fillRemoteInfoList(beanList: List<ScanResultBean>) {
        for (bean in beanList) {
            val oldBean = findScanResult(bean.id)
            if (!oldBean?.remoteId.isNullOrEmpty() && bean.remoteId.isNullOrEmpty()) {
                bean.remoteId = oldBean?.remoteId
            }
            if (!oldBean?.remoteFile.isNullOrEmpty() && bean.remoteFile.isNullOrEmpty()) {
                bean.remoteFile = oldBean?.remoteFile
            }
            if (!oldBean?.remoteResFile.isNullOrEmpty() && bean.remoteResFile.isNullOrEmpty()) {
                bean.remoteResFile = oldBean?.remoteResFile
            }
            if (!oldBean?.remoteDataFile.isNullOrEmpty() && bean.remoteDataFile.isNullOrEmpty()) {
                bean.remoteDataFile = oldBean?.remoteDataFile
            }
        }
    }


    /**
     * 恢复本地文件路径，保存到本地目录
     */
    private fun restoreFilePath(localUpdate: RemoteScanResultBean, localOld: ScanResultBean) {
        val remoteFileJson = localUpdate.remoteFileJson ?: ""
        if (!remoteFileJson.isNullOrEmpty()) {
            localOld.filePath = resolveJsonFilePaths(
                localOld.type,
                localOld.filePath,
                localUpdate.remoteFileJson
            )
        } else {
            if (!localUpdate.remoteFile.isNullOrEmpty()) {
                localOld.filePath = downloadAndResolvePaths(
                    localOld.type,
                    localOld.filePath,
                    localUpdate.remoteFile
                )
            }
        }
    }


    /**
     * Same rule as restoreFilePath, applied to resFilePath with remoteResFileJson and
     * remoteResFile.
     */
    private fun restoreResFilePath(localUpdate: RemoteScanResultBean, localOld: ScanResultBean) {
        val remoteFileJson = localUpdate.remoteResFileJson ?: ""
        if (!remoteFileJson.isNullOrEmpty()) {
            localOld.resFilePath = resolveJsonFilePaths(
                localOld.type,
                localOld.resFilePath,
                localUpdate.remoteResFileJson
            )
        } else {
            if (!localUpdate.remoteResFile.isNullOrEmpty()) {
                localOld.resFilePath = downloadAndResolvePaths(
                    localOld.type,
                    localOld.resFilePath,
                    localUpdate.remoteResFile
                )
            }
        }
    }


    /**
     * Same rule as restoreFilePath, applied to dataFilePath with remoteDataFileJson and
     * remoteDataFile.
     */
    private fun restoreDataFilePath(localUpdate: RemoteScanResultBean, localOld: ScanResultBean) {
        val remoteFileJson = localUpdate.remoteDataFileJson ?: ""
        if (!remoteFileJson.isNullOrEmpty()) {
            localOld.dataFilePath = resolveJsonFilePaths(
                localOld.type,
                localOld.dataFilePath,
                localUpdate.remoteDataFileJson
            )
        } else {
            if (!localUpdate.remoteDataFile.isNullOrEmpty()) {
                localOld.dataFilePath = downloadAndResolvePaths(
                    localOld.type,
                    localOld.dataFilePath,
                    localUpdate.remoteDataFile
                )
            }
        }
    }

    /**
     * Pairs each local path with the JSON text at the same index. A path whose file does not exist
     * on this device, and whose text starts with { or [, is replaced by a newly written text file;
     * every other path is kept.
     */
    private fun resolveJsonFilePaths(type: String, paths: String, jsonContent: String): String {
        val ret: MutableList<String> = arrayListOf()
        val textList: List<String?> = GsonUtils.parseList(jsonContent, String::class.java)
        val list: List<String> = FilePathSplitter.splitPipeList(paths)
        // The output has exactly one entry per local path: extra JSON entries are ignored, and
        // empty local paths yield an empty result. Example: paths a.txt and b.txt, where only
        // a.txt exists, with texts "x" and "{...}", gives a.txt and the path returned by
        // writeTextFile.
        list.forEachIndexed { index, s ->
            var json = textList.getOrNull(index) ?: ""
            if (!FileUtils.isFileExists(s) && (json.trim().startsWith("{") || json.trim().startsWith("["))) {
                json = ScanStorage.writeTextFile(json, type, "")
                ret.add(json)
            } else {
                ret.add(s)
            }
        }
        return FilePathJoiner.buildPaths(ret)
    }

    /**
     * Pairs each local path with the link at the same index. A path is replaced only when the link
     * is a non-empty http URL and the local file is missing; every other path is kept unchanged.
     */
    private fun downloadAndResolvePaths(type: String, paths: String, url: String): String {
        val ret: MutableList<String> = arrayListOf()
        val urls: List<String?> = FilePathSplitter.splitPipeList(url)
        val list: List<String> = FilePathSplitter.splitPipeList(paths)

        list.forEachIndexed { index, s ->
            val uri = urls.getOrNull(index)
            if (!uri.isNullOrEmpty() && UrlUtils.isHttpUrl(uri) && !FileUtils.isFileExists(s)) {
                val newPath =
                    ScanStorage.buildFileName(type, FileUtils.getFileExt(uri))
                // The new path is recorded before the download is requested, and nothing here
                // checks whether the download succeeds.
                ret.add(newPath)
                // 下载文件
                ServiceLocator.getDownloadService().downloadToPath(
                    uri,
                    newPath, DownloadLogCallback(type))
            } else {
                ret.add(s)
            }
        }
        return FilePathJoiner.buildPaths(ret)
    }


    /**
     * Runs the scan-result sync and then the wrong-note sync in order on IO, then posts the
     * callback to the main dispatcher.
     */
    fun syncAsync(callback: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sync()
            syncWrongNote()
            CoroutineScope(Dispatchers.Main).launch {
                callback.invoke()
            }
        }
    }

    /**
     * 同步云端和本地数据
     */
    suspend fun sync() {
        // A missing key reads as 0L, which makes the paginator start from the beginning;
        // resetSyncTime relies on this.
        lastSyncTime = PreferenceStore.getLong("key_results_sync_time", 0L)
        val paginationController = ScanResultBeanListPaginationController(lastSyncTime)
        var remoteData = paginationController.loadFirstPage()
        Log.d("VITA_RemoteDataHelper", "sync: ${remoteData.joinToString()}")

        // An empty first page still records the current time, so the next sync starts from now.
        if (remoteData.isEmpty()) {
            lastSyncTime = System.currentTimeMillis()
            PreferenceStore.putLong("key_results_sync_time", lastSyncTime)
            return
        }
        do {

            for (remoteBean in remoteData) {
                syncSingle(remoteBean)
            }
            remoteData = paginationController.loadNextPage()
        } while (remoteData.isNotEmpty())
        // The time is stored only after every page is applied. An exception thrown midway skips
        // this write, so the next sync starts again from the previous time.
        lastSyncTime = System.currentTimeMillis()
        PreferenceStore.putLong("key_results_sync_time", lastSyncTime)
    }

    /**
     * 同步云端和本地错题数据
     */
    suspend fun syncWrongNote() {
        val paginationController =
            WrongNoteBeanListPaginationController()
        var remoteData = paginationController.loadFirstPage()
        Log.d("VITA_RemoteDataHelper", "syncWrongNote: ${remoteData.joinToString()}")

        while (remoteData.isNotEmpty()) {
            for (wrongNoteBean in remoteData) {
                var localWrongNote =
                    ScanDataManager.getInstance().findWrongNoteByRemoteId(wrongNoteBean.remoteId)
                if (localWrongNote == null) {
                    // 通过本地的id从云端恢复时检测是否存在
                    localWrongNote =
                        ScanDataManager.getInstance().findWrongNoteByRef(wrongNoteBean.id)
                }

                if (localWrongNote == null) {
                    // 需要插入的错题
                    wrongNoteBean.id = session.insert(wrongNoteBean)
                }
            }
            remoteData = paginationController.loadNextPage()
        }
    }

    /**
     * Removing the key makes the next sync read 0L and pull every remote record again.
     */
    fun resetSyncTime() {
        PreferenceStore.remove("key_results_sync_time")
    }

    /**
     * Stamps the current pass id onto every scan result from listScanResultsWithoutName and every
     * wrong note, saves each locally, then hands the lists to the insert methods for upload.
     */
    fun pushAllLocalToRemote(callback: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val uid = ServiceLocator.getAccountService()?.let {
                it.getPassId().toString()
            }
            // 同步本地扫描记录到云端
            val scanResultsWithoutName = ScanDataManager.getInstance().listScanResultsWithoutName()
            if (!scanResultsWithoutName.isNullOrEmpty()) {
                scanResultsWithoutName.forEach {
                    it.passId = uid
                    updateScanResultRecord(it)
                }
                // insertList and insertWrongNoteList launch their own coroutines, so the callback
                // below can run while those uploads are still in progress.
                insertList(ArrayList(scanResultsWithoutName))
            }

            // 同步本地错题到云端
            val wrongNotes = ScanDataManager.getInstance().listWrongNotes()
            if (!wrongNotes.isNullOrEmpty()) {
                wrongNotes.forEach {
                    it.passId = uid
                    updateWrongNoteRecord(it)
                }
                insertWrongNoteList(wrongNotes)
            }

            CoroutineScope(Dispatchers.Main).launch {
                callback.invoke()
            }
        }

    }

    /**
     * Reports true when either list would give pushAllLocalToRemote something to push. The check
     * runs on IO and the answer is delivered on the main dispatcher.
     */
    fun hasLocalDataNeedPushToRemote(callback: (hasDataToPush: Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val hasLocalDataNeedPush =
                (!ScanDataManager.getInstance().listScanResultsWithoutName().isNullOrEmpty()
                        || !ScanDataManager.getInstance().listWrongNotes().isNullOrEmpty())
            CoroutineScope(Dispatchers.Main).launch {
                callback(hasLocalDataNeedPush)
            }
        }
    }

    fun insertScanResult(bean: ScanResultBean) {
        Log.i("111111111111111111", "insert  id:${bean.id}  img:${bean.filePath}")
        insertList(arrayListOf(bean))
    }

    /**
     * Fire-and-forget: the call returns at once, and file uploads, the remote update and the local
     * save all run later on IO.
     */
    fun update(bean: ScanResultBean) {
        Log.i("111111111111111111", "update  id:${bean.id}  img:${bean.filePath}")
        val beanList = arrayListOf(bean)
        CoroutineScope(Dispatchers.IO).launch {
            val remoteBeanList = checkOrUpdate(beanList)
            updateScanResultRemote(remoteBeanList[0])
            // The local save comes after checkOrUpdate, because checkOrUpdate compares the new
            // paths with the stored row. It also puts fresh links onto bean, which this save then
            // persists.
            updateScanResultRecord(beanList[0])
        }
    }

    /**
     * Uploads the files for each bean, adds the records on the server, and writes the returned ids
     * back as remoteId. If the server returns no ids, the local rows keep their empty remoteId.
     */
    fun insertList(list: List<ScanResultBean>) {
        Log.i("111111111111111111", "insert  id:${list.size}")
        CoroutineScope(Dispatchers.IO).launch {
            val remoteBeanList = checkOrUpdate(list)
            val remoteIds = addRemoteBeanList(remoteBeanList)
            remoteIds?.let {
                applyRemoteIdsToScanResults(list, it)
            }
        }
    }

    /**
     * The remote record is deleted first and the local row second, both inside one coroutine.
     */
    fun delete(bean: ScanResultBean) {
        CoroutineScope(Dispatchers.IO).launch {
            deleteRemoteResult(bean)
            ScanDataManager.getInstance().deleteScanResult(bean)
        }
    }

    fun insertWrongNote(bean: WrongNoteBean) {
        Log.i("111111111111111111", "insertWrongNote  id:${bean.id} ")
        insertWrongNoteList(arrayListOf(bean))
    }

    /**
     * Adds the notes on the server and stores the returned ids as each note's remoteId. Unlike
     * insertList, no files are uploaded.
     */
    fun insertWrongNoteList(list: List<WrongNoteBean>) {
        Log.i("111111111111111111", "insertWrongNoteList  id:${list.size} ")
        CoroutineScope(Dispatchers.IO).launch {
            val ids = addWrongNoteBeanList(list)
            ids?.let {
                applyRemoteIds(list, it)
            }
        }
    }

    /**
     * The remote update runs before the local save, inside one coroutine.
     */
    fun updateWrongNote(bean: WrongNoteBean) {
        Log.i("111111111111111111", "updateWrongNote  id:${bean.id} ")
        val beanList = arrayListOf(bean)
        CoroutineScope(Dispatchers.IO).launch {
            updateWrongNoteRemote(beanList[0])
            updateWrongNoteRecord(beanList[0])
        }
    }

    fun deleteWrongNote(bean: WrongNoteBean) {
        CoroutineScope(Dispatchers.IO).launch {
            deleteRemoteWrongNote(bean)
            ScanDataManager.getInstance().deleteWrongNote(bean)
        }
    }


    /**
     * Decides whether filePath needs uploading. With no remoteFile yet, every path is uploaded.
     * With an existing remoteFile, it uploads only when a stored row exists and its filePath
     * differs.
     */
    private suspend fun uploadScanResultFile(
        updateBean: RemoteScanResultBean,
        oldBean: ScanResultBean?,
        localUpdate: ScanResultBean
    ) {
        if (TextUtils.isEmpty(updateBean.filePath)) {
            return
        }
        val paths =
            if (TextUtils.isEmpty(updateBean.remoteFile)) {
                FilePathSplitter.splitPipeList(updateBean.filePath)
            } else {
                if (oldBean == null || TextUtils.equals(updateBean.filePath, oldBean.getFilePath())) {
                    return
                } else {
                    FilePathSplitter.splitPipeList(updateBean.filePath)
                }
            }
        // When every path is a text file, the contents travel inline as remoteFileJson and nothing
        // is uploaded. In that case remoteFile is left as it was and localUpdate is not changed.
        if (isAllTxtFiles(paths)) {
            val content = ScanDataTranslator.toJsonFromFiles(paths)
            updateBean.remoteFileJson = content
            return
        }
        val resultPath = getUploadFileListRemotePath(paths, updateBean)
        // The links are set on both beans: updateBean is what goes to the server, and localUpdate
        // is the row the caller saves afterwards.
        updateBean.remoteFile = resultPath
        localUpdate.remoteFile = updateBean.remoteFile
        Log.i("111111111111111111", "uploadScanResultFile  remoteFile:${localUpdate.remoteFile}")
    }

    /**
     * An empty list gives false. A path with a null or empty extension still counts as text.
     * Example: a.txt and b gives true; a.txt and b.png gives false.
     */
    private fun isAllTxtFiles(paths: List<String?>): Boolean {
        if (paths.isEmpty()) {
            return false
        }
        paths.forEach {
            val fileExt = it?.let { it1 -> FileUtils.getFileExt(it1) }
            if (!TextUtils.isEmpty(fileExt) && !TextUtils.equals(fileExt, ".txt")) {
                return false
            }
        }
        return true
    }


    /**
     * Uploads the paths one at a time, in order, each with a MIME type guessed from the file.
     */
    private suspend fun getUploadFileListRemotePath(paths: List<String>, updateBean: RemoteScanResultBean): String {
        val remotePaths: MutableList<String> = ArrayList()
        paths.forEach {
            val toUpload = it
            val mimeType = FileUtils.guessFileMimeType(it)
            Log.i("111111111111111111", "getUploadFileListRemotePath  path:${it} , type:${updateBean.type} , statisticsType:${updateBean.statisticsType} , defMimeType:${mimeType}")
            val remoteFilePath = uploadFileForLink(
                UploadFileRequestData(
                    updateBean.type.orEmpty(),
                    updateBean.statisticsType.orEmpty(),
                    filePath = toUpload,
                    file = File(toUpload),
                    defMimeType = mimeType
                )
            )
            Log.i("111111111111111111", "getUploadFileListRemotePath file link:${remoteFilePath}")
            // Failed uploads are kept as empty slots, so the returned list keeps its index
            // alignment with paths.
            remotePaths.add(remoteFilePath ?: "")
        }
        // Example: three paths where the second upload fails give link1||link3.
        return remotePaths.joinToString("|")
    }

    /**
     * Same decision as uploadScanResultFile, applied to resFilePath, remoteResFile and
     * remoteResFileJson.
     */
    private suspend fun uploadScanResultResFile(
        updateBean: RemoteScanResultBean,
        oldBean: ScanResultBean?,
        localUpdate: ScanResultBean
    ) {
        if (TextUtils.isEmpty(updateBean.resFilePath)) {
            return
        }
        val paths =
            if (TextUtils.isEmpty(updateBean.remoteResFile)) {
                FilePathSplitter.splitPipeList(updateBean.resFilePath)
            } else if (oldBean == null || TextUtils.equals(
                    updateBean.resFilePath,
                    oldBean.getResFilePath()
                )
            ) {
                return
            } else {
                FilePathSplitter.splitPipeList(updateBean.resFilePath)
            }
        if (isAllTxtFiles(paths)) {
            val content = ScanDataTranslator.toJsonFromFiles(paths)
            updateBean.remoteResFileJson = content
            return
        }
        val resultPath = getUploadFileListRemotePath(paths, updateBean)
        updateBean.remoteResFile = resultPath
        localUpdate.remoteResFile = updateBean.remoteResFile
    }

    /**
     * Same decision as uploadScanResultFile, applied to dataFilePath, remoteDataFile and
     * remoteDataFileJson.
     */
    private suspend fun uploadScanResultDataFile(
        updateBean: RemoteScanResultBean,
        oldBean: ScanResultBean?,
        localUpdate: ScanResultBean
    ) {
        if (TextUtils.isEmpty(updateBean.dataFilePath)) {
            return
        }
        val paths =
            if (TextUtils.isEmpty(updateBean.remoteDataFile)) {
                FilePathSplitter.splitPipeList(updateBean.dataFilePath)
            } else if (oldBean == null || TextUtils.equals(
                    updateBean.dataFilePath,
                    oldBean.getDataFilePath()
                )
            ) {
                return
            } else {
                FilePathSplitter.splitPipeList(updateBean.dataFilePath)
            }
        if (isAllTxtFiles(paths)) {
            val content = ScanDataTranslator.toJsonFromFiles(paths)
            updateBean.remoteDataFileJson = content
            return
        }
        val resultPath = getUploadFileListRemotePath(paths, updateBean)
        updateBean.remoteDataFile = resultPath
        localUpdate.remoteDataFile = updateBean.remoteDataFile
        Log.i("111111111111111111", "uploadScanResultDataFile  remoteDataFile:${localUpdate.remoteDataFile}")
    }

    /**
     * Builds one remote copy per bean, in input order, so insertList can pair the server's ids
     * back by index. Each copy is checked against the stored row with the same id before its files
     * are uploaded.
     */
    private suspend fun checkOrUpdate(list: List<ScanResultBean>): ArrayList<RemoteScanResultBean> {
        val remoteList = ArrayList<RemoteScanResultBean>()
        for (localUpdate in list) {
            val updateBean: RemoteScanResultBean = ScanDataTranslator.toRemoteResult(localUpdate)
            val oldBean = findScanResult(updateBean.id)

            uploadScanResultFile(updateBean, oldBean, localUpdate)
            uploadScanResultResFile(updateBean, oldBean, localUpdate)
            uploadScanResultDataFile(updateBean, oldBean, localUpdate)
            remoteList.add(updateBean)
        }
        return remoteList
    }

    /**
     * Returns the ids from the response list when it has entries, otherwise the single id wrapped
     * in a list. A failed response, missing data or a blank id gives null.
     */
    private suspend fun addRemoteBeanList(beanList: List<RemoteScanResultBean>): ArrayList<Int>? {
        val requestList = ScanDataTranslator.toRequestsFromRemote(beanList)
        val response = addListResult(requestList)
        if (response.isOk && response.data != null) {
            if (response.data!!.list.isNullOrEmpty()) {
                // 只返回单个id时包装成列表
                if (response.data!!.id.isBlank()) {
                    return null
                }
                val remoteIds = ArrayList<Int>()
                remoteIds.add(response.data!!.id.toInt())
                return remoteIds
            }
            return response.data!!.list
        }
        return null
    }

    /**
     * Same response handling as addRemoteBeanList, for wrong-note requests.
     */
    private suspend fun addWrongNoteBeanList(beanList: List<WrongNoteBean>): ArrayList<Int>? {
        val requestList = ScanDataTranslator.toOneResultRequests(beanList)
        val response = addListResult(requestList)
        if (response.isOk && response.data != null) {
            if (response.data!!.list.isNullOrEmpty()) {
                // 只返回单个id时包装成列表
                if (response.data!!.id.isBlank()) {
                    return null
                }
                val remoteIds = ArrayList<Int>()
                remoteIds.add(response.data!!.id.toInt())
                return remoteIds
            }
            return response.data!!.list
        }
        return null
    }

    private suspend fun updateScanResultRemote(bean: RemoteScanResultBean) {
        // When the translator returns null, no request is sent and nothing is reported.
        val requestData = ScanDataTranslator.toUpdateRemoteRequest(bean) ?: return
        updateOneResult2(requestData)
    }

    private suspend fun updateWrongNoteRemote(bean: WrongNoteBean) {
        val requestData = ScanDataTranslator.toUpdateWrongNoteRequest(bean) ?: return
        updateOneResult2(requestData)
    }


    /**
     * Applies ids by position. Example: two beans and ids 15 and 16 give remoteId "15" and "16".
     * If the counts differ, no id is applied at all, and a failed save of one row does not stop
     * the others.
     */
    private fun applyRemoteIdsToScanResults(list: List<ScanResultBean>, remoteIds: List<Int>) {
        val size = list.size
        if (size != remoteIds.size) return
        for (i in 0 until size) {
            list[i].setRemoteId(remoteIds[i].toString())
            kotlin.runCatching {
                session.update(list[i])
            }
        }
    }


    private fun applyRemoteIds(list: List<WrongNoteBean>, remoteIds: ArrayList<Int>) {
        val size = list.size
        if (size != remoteIds.size) return
        for (i in 0 until size) {
            list[i].setRemoteId(remoteIds[i].toString())
            kotlin.runCatching {
                session.update(list[i])
            }
        }
    }


    /**
     * A failed save is swallowed, so callers cannot tell whether the row was written.
     */
    private fun updateScanResultRecord(bean: ScanResultBean) {
        kotlin.runCatching {
            session.update(bean)
        }
    }

    private fun updateWrongNoteRecord(bean: WrongNoteBean) {
        kotlin.runCatching {
            session.update(bean)
        }
    }


}
