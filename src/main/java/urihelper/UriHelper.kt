/*
 * A single lookup that asks the content resolver when the uri is a content uri and otherwise reads
 * the uri itself; Java sees it as a static method of class UriHelper.
 */
@file:JvmName("UriHelper")

package urihelper

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * The display name a content provider gives for [uri] (OpenableColumns.DISPLAY_NAME), or the last
 * path segment for a file uri; null when neither is known.
 */
fun getDisplayName(uri: Uri, context: Context): String? {
    if (uri.scheme == "content") {
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A missing column gives index -1 and a null cell is skipped. Both cases fall
                    // through to the path segment, as a failed query does.
                    if (index >= 0 && !cursor.isNull(index)) return cursor.getString(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return uri.lastPathSegment
}
