/*
 * Creates, updates and deletes scan result records through the ScanDataManager singleton, and
 * manages the files each record points to. A record's file fields each hold one path or several
 * paths joined by "|"; appendPipePath, splitPipeList and joinPipeList build and read that format,
 * and deletePipeFiles removes every file in such a list. Creation goes through mergeFilePaths,
 * either directly or after a bitmap is saved to the cache. The path-update methods delete the
 * files a field referred to before storing a new value. Records whose type is in NO_DB_TYPES are
 * not inserted, and most update paths skip storing them, though their in-memory fields still
 * change.
 */
@file:JvmName("ScanResultHelper")

package app.scan.result

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import app.media.CacheFiles
import app.util.StringUtils2
import com.lib.account.AccountStore
import com.lib.base.util.FileUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean

const val BATCH_SIZE = 500

// Types whose results are never written to the database
@JvmField
val NO_DB_TYPES = listOf(
    "IMAGE_WATERMARK",
    "IMAGE_WATERMARK_SMART",
    "QUESTION_SEARCH"
)

// --- Basic Helpers ---

fun createFromBitmap(
    context: Context?,
    bitmap: Bitmap?,
    feature: FeatureEntryData?,
    progress: Int
): ScanResultBean? {
    val now = System.currentTimeMillis()
    // Every bitmap-based creation goes through createFromBitmapAt, stamped with the current time.
    return createFromBitmapAt(context, bitmap, now, feature, progress)
}

fun createFromPath(
    path: String?,
    feature: FeatureEntryData?,
    progress: Int
): ScanResultBean? {
    val now = System.currentTimeMillis()
    // Passing null as oldBean makes this always build a new record; a null or blank path yields
    // null and stores nothing.
    return mergeFilePaths(path, now, feature, progress, null)
}

fun findById(id: Long): ScanResultBean? {
    // A negative id returns null without querying the store.
    if (id < 0) return null
    return ScanDataManager.getInstance().findScanResultById(id)
}

fun cleanupExpiredRecords() {
    // Each bean in the returned list is removed with its files and any matching wrong note through
    // deleteRecord; a null list does nothing.
    val list = ScanDataManager.getInstance().listScanResultsFrom(500)
    if (list != null) {
        for (bean in list) {
            deleteRecord(bean)
        }
    }
}

fun saveRecord(scanResultBean: ScanResultBean) {
    // The timestamp is refreshed even for NO_DB_TYPES records, which are then not written.
    scanResultBean.updatedTime = System.currentTimeMillis()
    if (!NO_DB_TYPES.contains(scanResultBean.type)) {
        ScanDataManager.getInstance().updateScanResult(scanResultBean)
    }
}

fun ScanResultBean.toFeatureEntryData(): FeatureEntryData {
    // mergeFilePaths copies featureName into both title and funcName, so funcName keeps the
    // feature name here even after rename has changed title.
    return FeatureEntryData(groupType, groupName, funcName, type, model, unit, statisticsType)
}

// --- File Management ---

fun updateFilePath(
    bean: ScanResultBean?,
    newPath: String?,
    newProgress: Int
): ScanResultBean? {
    // The public variant always deletes the old files once a different, non-empty path replaces
    // them.
    return updateFilePathInternal(bean, newPath, newProgress, true)
}

fun updateResPath(bean: ScanResultBean?, newResPath: String?): ScanResultBean? {
    if (bean == null) return null

    // Old result files are deleted only when a new path replaces them; an empty newResPath leaves
    // the bean and its files unchanged and returns null.
    if (!TextUtils.isEmpty(newResPath) && !TextUtils.equals(bean.getResFilePath(), newResPath)) {
        deletePipeFiles(bean.getResFilePath())
    }

    if (!TextUtils.isEmpty(newResPath)) {
        bean.setResFilePath(newResPath)
        // Progress is set to 3 whatever it was before, and the bean is returned only when a path
        // was stored.
        bean.setProgress(3)
        bean.updatedTime = System.currentTimeMillis()
        if (!NO_DB_TYPES.contains(bean.type)) {
            ScanDataManager.getInstance().updateScanResult(bean)
        }
        return bean
    }
    return null
}

fun updateDataFilePath(bean: ScanResultBean?, newPath: String?): ScanResultBean? {
    if (bean == null) return null

    // Old data files are deleted only when a new path replaces them; an empty newPath keeps them
    // and returns null.
    if (!TextUtils.isEmpty(newPath) && !TextUtils.equals(bean.getDataFilePath(), newPath)) {
        deletePipeFiles(bean.getDataFilePath())
    }

    if (!TextUtils.isEmpty(newPath)) {
        bean.setDataFilePath(newPath)
        bean.updatedTime = System.currentTimeMillis()
        if (!NO_DB_TYPES.contains(bean.type)) {
            ScanDataManager.getInstance().updateScanResult(bean)
        }
        return bean
    }
    return null
}

fun deleteRecordWithFiles(
    bean: ScanResultBean?,
    keepFile: Boolean = false,
    keepResFile: Boolean = false,
    keepDataFile: Boolean = false
) {
    if (bean == null) return

    if (!keepFile) {
        deletePipeFiles(bean.getFilePath())
    }
    if (!keepResFile) {
        deletePipeFiles(bean.getResFilePath())
    }

    if (!keepDataFile) {
        deletePipeFiles(bean.getDataFilePath())
    }

    // Files are deleted before the row, so if the row delete fails the files are already gone; the
    // wrong note is looked up by the same id as the record.
    ScanDataManager.getInstance().deleteScanResult(bean)

    // Cleanup WrongNoteBean if exists
    val wrongNote = ScanDataManager.getInstance().findWrongNoteById(
        bean.getId()
    )
    if (wrongNote != null) {
        ScanDataManager.getInstance().deleteWrongNote(wrongNote)
    }
}

fun deleteRecord(bean: ScanResultBean?) {
    deleteRecordWithFiles(bean)
}

// --- Advanced Queries ---

/**
 * Creates and stores a new record for [srcPath], or, when [oldBean] is given,
 * adds [srcPath] to its file paths and updates it.
 */
fun mergeFilePaths(
    srcPath: String?,
    time: Long,
    feature: FeatureEntryData?,
    progress: Int,
    oldBean: ScanResultBean?
): ScanResultBean? {
    // A null or blank path returns null, so no empty record is created.
    if (srcPath == null || StringUtils2.isBlank(srcPath)) return null
    var bean = oldBean
    if (bean == null) {
        bean = ScanResultBean()
        // sid, time and updatedTime share the same value for a new record.
        bean.sid = time
        bean.time = time
        bean.updatedTime = time
        bean.filePath = srcPath
        bean.progress = progress
        val userId = AccountStore.getPassId()
        // A pass id of 0 leaves passId at its default.
        if (userId != 0) {
            bean.passId = userId.toString()
        }
        if (feature != null) {
            bean.groupType = feature.groupType
            bean.groupName = feature.groupName
            bean.type = feature.type
            bean.title = feature.featureName
            bean.funcName = feature.featureName
            bean.model = feature.model
            bean.unit = feature.unit
            bean.statisticsType = feature.statisticsType
        }
        // When feature is null, type keeps the bean's default and that value alone decides whether
        // the insert happens.
        if (!NO_DB_TYPES.contains(bean.type)) {
            ScanDataManager.getInstance().insertScanResult(bean)
        }
    } else {
        // On this branch only the path list changes; time, feature and progress are not applied
        // and the update is not filtered by NO_DB_TYPES.
        bean.filePath = appendPipePath(bean.filePath, srcPath)
        ScanDataManager.getInstance().updateScanResult(bean)
    }
    return bean
}

fun createFromBitmapAt(
    context: Context?,
    bitmap: Bitmap?,
    createdTime: Long,
    feature: FeatureEntryData?,
    progress: Int
): ScanResultBean? {
    if (context == null || bitmap == null) return null
    // If the cache save gives a null or blank path, mergeFilePaths returns null and no record is
    // made.
    val path = CacheFiles.saveBitmapToCache(context, bitmap)
    return mergeFilePaths(path, createdTime, feature, progress, null)
}

fun updateFromBitmap(
    context: Context?,
    bitmap: Bitmap?,
    updatedTime: Long,
    feature: FeatureEntryData?,
    newProgress: Int,
    bean: ScanResultBean
): ScanResultBean? {
    if (context == null || bitmap == null) return null
    val path = CacheFiles.saveBitmapToCache(context, bitmap)
    // The new image path is appended to bean's existing list, for example "a.jpg" becomes
    // "a.jpg|b.jpg"; updatedTime and newProgress are not applied by that branch.
    return mergeFilePaths(
        path,
        updatedTime,
        feature,
        newProgress,
        bean
    )
}

fun findAll(): List<ScanResultBean> {
    // A null list from the store becomes an empty list, so callers never receive null.
    return ScanDataManager.getInstance().listAllScanResults() ?: emptyList()
}

fun rename(bean: ScanResultBean?, newName: String) {
    if (bean == null) return
    bean.title = newName
    // saveRecord also refreshes updatedTime and skips storing NO_DB_TYPES records.
    saveRecord(bean)
}

fun getRecordsByTypes(vararg types: String): List<ScanResultBean> {
    return ScanDataManager.getInstance().listScanResultsIn(*types) ?: emptyList()
}

fun getRecordsExcludingTypes(exceptTypes: Array<String>): List<ScanResultBean> {
    return ScanDataManager.getInstance().listScanResultsNotIn(*exceptTypes) ?: emptyList()
}

fun updateResFilePath(bean: ScanResultBean?, path: String?) {
    // Unlike updateResPath, this neither deletes the old result files nor changes progress.
    if (bean == null || TextUtils.isEmpty(path)) return
    bean.setResFilePath(path)
    bean.updatedTime = System.currentTimeMillis()
    if (!NO_DB_TYPES.contains(bean.type)) {
        ScanDataManager.getInstance().updateScanResult(bean)
    }
}

// --- Utility ---

/**
 * Appends [add] to the pipe-separated path list [old].
 * Returns [old] (or "") when [add] is null or blank, and [add] when [old] is null or blank.
 */
fun appendPipePath(old: String?, add: String?): String {
    // Examples: ("a", "b") gives "a|b", (null, "b") gives "b", (" ", null) gives "", and ("a", "
    // ") gives "a".
    if (add == null || StringUtils2.isBlank(add)) {
        if (old == null || StringUtils2.isBlank(old)) return ""
        return old
    }
    if (old == null || StringUtils2.isBlank(old)) {
        if (StringUtils2.isBlank(add)) return ""
        return add
    }
    if (StringUtils2.isBlank(add)) return old
    return "$old|$add"
}

fun deletePipeFiles(filePath: String?) {
    if (TextUtils.isEmpty(filePath)) return
    // A single path without "|" comes back as a one-element list, so it is deleted the same way as
    // a list.
    val paths = splitPipeList(filePath)
    if (paths.isEmpty()) return
    for (path in paths) {
        FileUtils.deleteFile(path)
    }
}

fun joinPipeList(paths: List<String>?): String {
    if (paths == null || paths.isEmpty()) return ""
    val sb = StringBuilder()
    for (path in paths) {
        // The separator depends on the builder being non-empty, so ["", "b"] yields "b" rather
        // than "|b".
        if (sb.isNotEmpty()) sb.append("|")
        sb.append(path)
    }
    return sb.toString()
}

fun splitPipeList(filePath: String?): List<String> {
    if (filePath == null || StringUtils2.isBlank(filePath)) return emptyList()
    // Without a separator the whole string, spaces included, is the only entry.
    if (!filePath.contains("|")) {
        return listOf(filePath)
    }
    // Empty segments are kept, so "a||b" gives ["a", "", "b"] and the empty entry reaches
    // FileUtils.deleteFile in deletePipeFiles.
    return filePath.split("|").toList()
}

fun updateFilePathInternal(
    bean: ScanResultBean?,
    newPath: String?,
    newProgress: Int,
    deleteOldFile: Boolean
): ScanResultBean? {
    if (bean == null) return null

    // If a new path replaces the old one and we need to delete old files
    if (deleteOldFile && !TextUtils.isEmpty(newPath) && !TextUtils.equals(bean.getFilePath(), newPath)) {
        deletePipeFiles(bean.getFilePath())
    }

    // An empty newPath leaves the bean untouched and returns null, which callers can use to tell
    // that nothing changed.
    if (!TextUtils.isEmpty(newPath)) {
        bean.setFilePath(newPath)
        bean.setProgress(newProgress)
        bean.updatedTime = System.currentTimeMillis()
        if (!NO_DB_TYPES.contains(bean.type)) {
            ScanDataManager.getInstance().updateScanResult(bean)
        }
        return bean
    }
    return null
}
