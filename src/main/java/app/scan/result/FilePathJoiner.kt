/*
 * Each section's members are aliases that forward to a single top-level function, so a change in
 * behaviour belongs in that function, not here. Where a member has the same name as its top-level
 * target, the call is fully qualified. Without that, Kotlin would resolve the call to the member
 * itself and recurse. Several aliases forward through such a member, e.g. save goes to saveRecord
 * here and then to the top-level saveRecord.
 */
package app.scan.result

import android.content.Context
import android.graphics.Bitmap
import com.lib.bizcommon.bean.FeatureEntryData
import com.smart.scan.dao.ScanResultBean

/**
 * The name callers use for the scan-record helpers of ScanResultHelper.kt: each member forwards
 * to the top-level function that does the work.
 */
object FilePathJoiner {

    // --- create ---
    @JvmStatic
    fun createFromBitmap(context: Context?, bitmap: Bitmap?, feature: FeatureEntryData?, progress: Int) =
        app.scan.result.createFromBitmap(context, bitmap, feature, progress)

    /**
     * Same call as createFromBitmap.
     */
    @JvmStatic
    fun buildScanResult(context: Context?, bitmap: Bitmap?, feature: FeatureEntryData?, progress: Int) =
        app.scan.result.createFromBitmap(context, bitmap, feature, progress)

    /**
     * Same call as createFromBitmap; it creates a record rather than updating one.
     */
    @JvmStatic
    fun saveNewResult(context: Context?, bitmap: Bitmap?, feature: FeatureEntryData?, progress: Int) =
        app.scan.result.createFromBitmap(context, bitmap, feature, progress)

    /**
     * Passes the current wall-clock time in milliseconds to updateFromBitmap along with the
     * existing bean.
     */
    @JvmStatic
    fun saveExistingResult(
        context: Context?, bitmap: Bitmap?, feature: FeatureEntryData?, progress: Int, bean: ScanResultBean
    ) = updateFromBitmap(context, bitmap, System.currentTimeMillis(), feature, progress, bean)

    /**
     * Fully qualified so that it calls the top-level function, not this member.
     */
    @JvmStatic
    fun createFromPath(path: String?, feature: FeatureEntryData?, progress: Int) =
        app.scan.result.createFromPath(path, feature, progress)

    /**
     * loadingNumber goes through as the progress argument.
     */
    @JvmStatic
    fun createScanResult(path: String?, feature: FeatureEntryData?, loadingNumber: Int) =
        app.scan.result.createFromPath(path, feature, loadingNumber)

    /**
     * Same call as createFromPath.
     */
    @JvmStatic
    fun createResultBean(path: String?, feature: FeatureEntryData?, progress: Int) =
        app.scan.result.createFromPath(path, feature, progress)

    /** The label a document row shows beside the title: the name of the feature that made it. */
    @JvmStatic
    fun getTagText(bean: ScanResultBean?): String? = bean?.funcName

    // --- find ---
    @JvmStatic
    fun findResult(id: Long) = findById(id)

    /**
     * The spread operator passes the array as the target's varargs.
     */
    @JvmStatic
    fun queryByTypes(types: Array<String>) = getRecordsByTypes(*types)

    /** Trims the stored records after a new one is added. */
    @JvmStatic
    fun refreshScanData() = cleanupExpiredRecords()

    // --- save ---
    @JvmStatic
    fun save(bean: ScanResultBean) = saveRecord(bean)

    @JvmStatic
    fun saveBean(bean: ScanResultBean) = saveRecord(bean)

    /**
     * The qualified name is needed here; an unqualified saveRecord would call this member again.
     */
    @JvmStatic
    fun saveRecord(bean: ScanResultBean) = app.scan.result.saveRecord(bean)

    /**
     * This single-argument update is a different overload from update(bean, path, progress) below
     * and only saves the bean.
     */
    @JvmStatic
    fun update(bean: ScanResultBean) = saveRecord(bean)

    @JvmStatic
    fun updateRecord(bean: ScanResultBean) = saveRecord(bean)

    @JvmStatic
    fun updateResult(bean: ScanResultBean) = saveRecord(bean)

    @JvmStatic
    fun renameFile(bean: ScanResultBean?, newName: String) = rename(bean, newName)

    // --- source file path ---
    @JvmStatic
    fun update(bean: ScanResultBean?, path: String?, progress: Int) = updateFilePath(bean, path, progress)

    /**
     * Same call as update(bean, path, progress): updateFilePath with the given progress.
     */
    @JvmStatic
    fun updateCompressPath(bean: ScanResultBean?, path: String?, progress: Int) = updateFilePath(bean, path, progress)

    /**
     * Same call as updateCompressPath.
     */
    @JvmStatic
    fun attachFilePath(bean: ScanResultBean?, path: String?, progress: Int) = updateFilePath(bean, path, progress)

    /** Stores a second image of the record as its file path; the earlier file is kept. */
    @JvmStatic
    fun setSourcePath(bean: ScanResultBean?, path: String?) =
        updateFilePathInternal(bean, path, bean?.progress ?: 0, false)

    /**
     * Same call as setSourcePath: it keeps the record's current progress, or 0 for a null bean,
     * and passes false.
     */
    @JvmStatic
    fun setFileName(bean: ScanResultBean?, path: String?) =
        updateFilePathInternal(bean, path, bean?.progress ?: 0, false)

    /** Stores the finished file as the record's result, which marks it done (progress 3). */
    @JvmStatic
    fun join(bean: ScanResultBean?, path: String?) = updateResPath(bean, path)

    // --- result and data paths ---
    @JvmStatic
    fun setResultPath(bean: ScanResultBean?, path: String?) = updateResPath(bean, path)

    /**
     * Same call as setResultPath, so it also sets progress to 3.
     */
    @JvmStatic
    fun updateResultPath(bean: ScanResultBean?, path: String?) = updateResPath(bean, path)

    /**
     * Despite its name, this sets the result path through updateResPath, not the file path that
     * updateFilePath sets.
     */
    @JvmStatic
    fun setFilePath(bean: ScanResultBean?, path: String?) = updateResPath(bean, path)

    /** The result's picture: the record is done (progress 3). */
    @JvmStatic
    fun setResImagePath(bean: ScanResultBean?, path: String?) = updateResPath(bean, path)

    /** The result's data file, which reopening the result reads. */
    @JvmStatic
    fun setResFilePath(bean: ScanResultBean?, path: String?) = updateDataFilePath(bean, path)

    /**
     * Same call as setResFilePath.
     */
    @JvmStatic
    fun setResultJsonPath(bean: ScanResultBean?, path: String?) = updateDataFilePath(bean, path)

    // --- delete ---
    @JvmStatic
    fun deleteResult(bean: ScanResultBean?) = deleteRecord(bean)

    /**
     * Same call as deleteResult.
     */
    @JvmStatic
    fun deleteScanResult(bean: ScanResultBean?) = deleteRecord(bean)

    /**
     * Goes to deleteRecord as well, so it removes the record along with its files.
     */
    @JvmStatic
    fun clearFiles(bean: ScanResultBean?) = deleteRecord(bean)

    /**
     * Same call as deleteResult.
     */
    @JvmStatic
    fun recycle(bean: ScanResultBean?) = deleteRecord(bean)

    // --- pipe-separated path lists ---
    @JvmStatic
    fun join(paths: List<String>?) = joinPipeList(paths)

    /**
     * Same call as join(paths); join with a list and join with a bean are told apart by their
     * argument types.
     */
    @JvmStatic
    fun joinPaths(paths: List<String>?) = joinPipeList(paths)

    /**
     * Same call as joinPaths.
     */
    @JvmStatic
    fun buildPaths(paths: List<String>?) = joinPipeList(paths)

    /**
     * Goes through this object's splitPipeList member, which then calls the top-level function.
     */
    @JvmStatic
    fun splitPaths(paths: String?) = splitPipeList(paths)

    /**
     * Same call as splitPaths.
     */
    @JvmStatic
    fun parsePaths(paths: String?) = splitPipeList(paths)

    /**
     * Fully qualified so that it does not call itself.
     */
    @JvmStatic
    fun splitPipeList(paths: String?) = app.scan.result.splitPipeList(paths)

    /**
     * Same call as splitPaths.
     */
    @JvmStatic
    fun parsePathList(paths: String?) = splitPipeList(paths)

    /**
     * Same call as splitPaths, so it returns the split paths and does no image conversion.
     */
    @JvmStatic
    fun toImageData(paths: String?) = splitPipeList(paths)
}
