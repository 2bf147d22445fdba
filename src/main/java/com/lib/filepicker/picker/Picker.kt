/*
 * Queries the MediaStore files table, or lists a folder directly, for files matching given
 * extensions and turns each hit into a subclass-created FilePickData item. find builds selection,
 * sort and paging arguments with buildQueryArgs, runs the query on the IO dispatcher, and passes
 * each row through buildPickData, createPickData, setFileData, processCursorItem and fillPickData
 * in that order before collecting it. findInternal skips the cursor path: it lists files on disk,
 * filters them with isValidFile and runs only createPickData and fillPickData. Both run the
 * onBeforeQuery hook first and catch errors, printing them only in debug builds, so a failure
 * shortens the result rather than throwing.
 */
package com.lib.filepicker.picker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import config.BuildConfig
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.FilePickData
import content.ContentResolvers
import app.filepicker.fromFile
import app.filepicker.isReadableUri
import files.listFilesByExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.MagicianLogger as AppLogger
import app.util4.RomUtils
import java.io.File
import java.io.IOException

/**
 * Subclasses supply the projection, the empty item and per-row filling; T is the item type both
 * search methods return.
 */
internal abstract class Picker<T : FilePickData> {

    /**
     * Wraps onBeforeQuery so that a failing hook never stops the query that follows; the error is
     * printed only when BuildConfig.DEBUG is true and otherwise dropped.
     */
    protected fun invokeSafely() {
        try {
            onBeforeQuery()
        } catch (e: Throwable) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 查询之前需要做的事情
     */
    protected open fun onBeforeQuery() {

    }


    @Throws(IOException::class)
    open fun release() {

    }

    /**
     * Called for every kept item: after processCursorItem in find, and directly after setFileData
     * in findInternal. The default leaves the item unchanged.
     */
    open suspend fun fillPickData(context: Context, pickData: T) {

    }


    /**
     * Null, empty and whitespace-only paths return false without touching the file system;
     * otherwise the file must exist, not be hidden and be readable.
     */
    protected fun isValidFile(path: String?): Boolean {
        if (path == null || path.isBlank()) {
            return false
        }

        val file = File(path)

        return FileUtils.isFileExists(file) && !file.isHidden && file.canRead()

    }

    protected fun isUriReadable(context: Context, uri: Uri?): Boolean {
        return uri != null && uri.isReadableUri(context)
    }


    /**
     * Columns read by buildPickData and processCursorItem; _ID must be among them, since
     * buildPickData returns null when its index is missing.
     */
    abstract fun getProjection(): Array<String>

    /**
     * Turns "/sdcard/Docs" into "/sdcard/Docs/", so the prefix pattern "folder%ext" cannot match a
     * sibling such as "/sdcard/Docs2/"; null and empty input are returned unchanged.
     */
    protected fun ensureTrailingSeparator(folder: String?): String? {
        var s = folder
        if (!s.isNullOrEmpty()) {
            val separator: String = File.separator
            if (!s.endsWith(separator)) {
                s += separator
            }
        }
        return s
    }

    /**
     * Builds one LIKE clause on the DATA column per non-empty extension, joined with OR. For
     * fileExts ["pdf", "txt"] and folder "/sdcard/Docs/" the args are "/sdcard/Docs/%pdf" and
     * "/sdcard/Docs/%txt"; without a folder they are "%pdf" and "%txt". The pattern matches any
     * path ending in the extension text, with no dot required.
     */
    protected fun buildQueryArgs(
        fileExts: Array<String>?,
        folderPath: String? = null,
        offset: Int,
        limit: Int
    ): Bundle {
        val selectionBuilder = StringBuilder()
        val selectionArgs = ArrayList<String>()
        if (fileExts != null) {
            for (fileExt in fileExts) {
                if (!TextUtils.isEmpty(fileExt)) {
                    if (selectionBuilder.isNotEmpty()) {
                        selectionBuilder.append(" OR ")
                    }
                    if (folderPath.isNullOrEmpty()) {
                        selectionBuilder.append(" " + MediaStore.Files.FileColumns.DATA + " LIKE ? ")
                        selectionArgs.add("%$fileExt")
                    } else {
                        selectionBuilder.append(" " + MediaStore.Files.FileColumns.DATA + " LIKE ? ")
                        selectionArgs.add("$folderPath%$fileExt")
                    }
                }
            }
        }

        // Newest modification first, so successive offsets page from the most recently changed
        // files backwards.
        var sortOrder = StringBuilder(" " + MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ")

        // Before Android R the offset goes into the sort order as SQL; LIMIT -1 means no row
        // limit, which SQLite needs before an OFFSET clause. Offset 40 appends " LIMIT -1 OFFSET
        // 40 ".
        if (offset > 0 && !RomUtils.isAtLeastAndroidR()) {
            sortOrder.append(" LIMIT -1 OFFSET $offset ")
        }

        return Bundle().apply {
            // From Android R paging uses the QUERY_ARG_LIMIT and QUERY_ARG_OFFSET keys; zero or
            // negative values, including find's default limit of -1, add no key.
            if (limit > 0 && RomUtils.isAtLeastAndroidR()) {
                putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            }
            if (offset > 0 && RomUtils.isAtLeastAndroidR()) {
                putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
            }
            putString(
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                sortOrder.toString()
            )

            // If every extension is empty the selection stays blank, no selection keys are added,
            // and the query is not filtered by path.
            if (!selectionBuilder.isBlank()) {
                putString(
                    ContentResolver.QUERY_ARG_SQL_SELECTION,
                    selectionBuilder.toString()
                )
                putStringArray(
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    selectionArgs.toTypedArray()
                )
            }
        }
    }


    /**
     * Returns null when the projection has no _ID column or when a non-null DATA path fails
     * isValidFile; a null DATA path is kept without any file check.
     */
    protected fun buildPickData(context: Context, cursor: Cursor): FilePickData? {
        val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
        if (idIndex < 0) {
            return null
        }

        return FilePickData().apply {
            val id = cursor.getLong(idIndex)
            uri = ContentUris.withAppendedId(
                ContentResolvers.filesUri(),
                id
            )
            this.id = id

            cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE).let {
                mimeType = if (!cursor.isNull(it)) {
                    cursor.getString(it)
                } else {
                    null
                }
            }


            cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA).let {
                this.filePath = if (!cursor.isNull(it)) {
                    cursor.getString(it)
                } else {
                    null
                }
            }

            // Because apply is inline, the return null below leaves buildPickData itself, which
            // find treats as a row to skip.
            filePath?.let {
                val isValidFile = isValidFile(it)
                if (!isValidFile) {
                    return null
                }

                if (uri == null) {
                    uri = Uri.fromFile(File(it))
                }
            }


            cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME).let {
                displayName = if (!cursor.isNull(it)) {
                    cursor.getString(it)
                } else {
                    null
                }
            }


            // A null size becomes 0.
            cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE).let {
                fileSize = (if (!cursor.isNull(it)) {
                    cursor.getLong(it)
                } else {
                    null
                }) ?: 0
            }


            // MediaStore stores these times in seconds; multiplying by 1000 gives milliseconds, so
            // 1500 becomes 1500000, and a null column gives 0.
            cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED).let {
                updatedTime = ((if (!cursor.isNull(it)) {
                    cursor.getLong(it)
                } else {
                    null
                }) ?: 0) * 1000
            }

            cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED).let {
                addedTime = ((if (!cursor.isNull(it)) {
                    cursor.getLong(it)
                } else {
                    null
                }) ?: 0) * 1000
            }

        }
    }


    /**
     * Called once per row after the common fields are set, with the cursor still on that row, so
     * subclasses can read further projection columns.
     */
    abstract suspend fun processCursorItem(context: Context, cursor: Cursor, data: T)

    /**
     * Returns an empty list at once for an empty extension array, without logging or querying; the
     * default limit of -1 requests all rows.
     */
    suspend fun find(
        context: Context,
        fileExts: Array<String>,
        folder: String? = null,
        offset: Int = 0,
        limit: Int = -1
    ): List<T> {
        if (fileExts.isEmpty()) {
            return ArrayList()
        }

        AppLogger.debugFormat(
            "Picker",
            "findFiles: ${fileExts.contentToString()}, $folder, $offset, $limit"
        )

        // All querying and file checks run on the IO dispatcher; the caller resumes with the
        // finished list.
        return withContext(Dispatchers.IO) {
            val list = ArrayList<T>()

            val finalFolder: String? = ensureTrailingSeparator(folder)

            invokeSafely()
            try {

                val queryArgs = buildQueryArgs(fileExts, finalFolder, offset, limit)


                val queryUri = ContentResolvers.filesUri()

                // A null cursor from the resolver leaves the list empty.
                val resp =
                    ContentResolvers.resolver(context).query(queryUri, getProjection(), queryArgs, null)

                // use closes the cursor even when a row throws.
                resp?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Errors are caught per row, so one bad row is skipped and the remaining
                        // rows are still read.
                        try {
                            val fileData = buildPickData(context, cursor) ?: continue

                            // An item skipped here or in buildPickData never reaches
                            // processCursorItem or fillPickData.
                            val pickData = createPickData() ?: continue
                            pickData.setFileData(fileData)

                            processCursorItem(context, cursor, pickData)

                            fillPickData(context, pickData)

                            list.add(pickData)
                        } catch (e: Throwable) {
                            if (BuildConfig.DEBUG) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            } catch (e: Throwable) {
                // A failure while building arguments or running the query ends the search; rows
                // already added are kept and still pass through the folder filter below.
                if (BuildConfig.DEBUG) {
                    e.printStackTrace()
                }
            }

            // With a folder, the LIKE pattern "folder%ext" also matches files in nested
            // subfolders; this filter keeps only files whose path, after removing the folder
            // prefix, contains no further separator. Paths under the folder but in
            // subfolders such as "a/b/c.txt" from folder "a/" leave "b/c.txt", which
            // contains a separator and so is dropped.
            if (!finalFolder.isNullOrEmpty()) {
                // 只保留目录下一级的文件，去掉子目录中的文件
                list.filter {
                    val dropFolder = it.filePath?.replace(finalFolder, "")

                    // Items with a null path are kept, since only a non-null remainder containing
                    // a separator is dropped.
                    return@filter !(dropFolder != null && dropFolder.contains(
                        File.separator
                    ))

                }.toList()
            } else {
                list

            }

        }
    }

    /**
     * Makes the empty item that setFileData fills; called once per row or file that reaches that
     * step.
     */
    internal abstract fun createPickData(): T

    /**
     * Lists the folder on disk instead of querying MediaStore, with no paging and no
     * processCursorItem; a blank folder or empty extension array returns an empty list.
     */
    protected suspend fun findInternal(
        context: Context,
        fileExts: Array<String>,
        folder: String
    ): List<T> {
        if (fileExts.isEmpty() || folder.isBlank()) {
            return ArrayList()
        }

        return withContext(Dispatchers.IO) {
            val list = ArrayList<T>()
            try {
                invokeSafely()

                val files: List<File>? = File(folder).listFilesByExtension(fileExts)

                // An empty or null listing returns the still-empty list.
                if (files.isNullOrEmpty()) {
                    return@withContext list
                }

                files.forEach { file ->

                    val fileData = file.fromFile()

                    // Files failing isValidFile, such as hidden or unreadable ones, are left out.
                    if (!isValidFile(fileData.filePath)) {
                        return@forEach
                    }


                    val pickData = createPickData()
                    pickData.setFileData(fileData)

                    fillPickData(context, pickData)

                    list.add(pickData)
                }
            } catch (e: Throwable) {
                // Any error, including one from fillPickData, ends the loop; items added before it
                // are still returned.
                if (BuildConfig.DEBUG) {
                    e.printStackTrace()
                }
            }

            list
        }
    }

}
