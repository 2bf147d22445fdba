/*
 * Gives the shared Picker base a projection of id, MIME type, size, modified and added times, path
 * and display name, with no extra per-row work. The column names come from MediaStore.Images.Media
 * constants, which are the common media columns.
 */
package app.picker

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.lib.filepicker.data.FilePickData
import com.lib.filepicker.picker.Picker

/**
 * 自定义文件选择器
 *
 * 用于获取：
 *
 * 1. 所有文件的真实路径
 * 2. 文件的大小，修改时间等信息
 */
internal object FilePicker : Picker<FilePickData>() {

    override fun getProjection(): Array<String> {
        return arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_ADDED,
            // 文件真实路径
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME
        )
    }

    override fun createPickData(): FilePickData {
        return FilePickData()
    }

    /**
     * Nothing beyond the projected common columns is read for each row.
     */
    override suspend fun processCursorItem(
        context: Context,
        cursor: Cursor,
        pickData: FilePickData
    ) = Unit
}
