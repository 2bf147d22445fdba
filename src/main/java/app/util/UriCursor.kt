/*
 * Reads one column from the first row a content resolver returns for a Uri: the display name, or
 * the _data column. Both return an empty string when the Uri string is empty, the query yields no
 * cursor or no rows, the column is null, or anything throws; errors are printed only in debug
 * builds.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import config.BuildConfig

fun Uri.displayName(context: Context): String {
    val uri = this
    if (uri.toString().isNullOrEmpty()) {
        return ""
    }
    var result = ""
    try {
        context.applicationContext.contentResolver
            .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null)?.use {
                // A zero-count cursor skips moveToFirst, leaving result empty.
                if (it.count > 0) {
                    it.moveToFirst()
                    val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    result = (if (it.isNull(columnIndex)) null else it.getString(columnIndex)) ?: ""
                }
            }
    } catch (ignore: Throwable) {
        if (BuildConfig.DEBUG) {
            ignore.printStackTrace()
        }
    }
    return result
}

fun Uri.dataColumn(context: Context): String {
    if (toString().isNullOrEmpty()) {
        return ""
    }
    var result = ""
    try {
        context.applicationContext.contentResolver
            .query(this, arrayOf("_data"), null, null)?.use {
                if (it.count > 0) {
                    it.moveToFirst()
                    val columnIndex = it.getColumnIndex("_data")
                    result = (if (it.isNull(columnIndex)) null else it.getString(columnIndex)) ?: ""
                }
            }
    } catch (ignore: Throwable) {
        if (BuildConfig.DEBUG) {
            ignore.printStackTrace()
        }
    }
    return result
}
