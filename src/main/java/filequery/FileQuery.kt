/*
 * Delegates to FilePicker.find; because it is suspend, pickFiles must be called from a coroutine.
 */
package filequery

import android.content.Context
import app.picker.FilePicker
import com.lib.filepicker.data.FilePickData

/**
 * Finds the files on the device whose path ends with one of the extensions (MediaStore, newest
 * first), for FileListActivity.
 */
object FileQuery {

    suspend fun pickFiles(context: Context, fileExts: Array<String>): List<FilePickData> {
        return FilePicker.find(context, fileExts)
    }
}
