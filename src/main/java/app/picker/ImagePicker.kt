/*
 * Supplies image rows to the shared Picker base. It adds WIDTH and HEIGHT to the common MediaStore
 * columns and copies them into ImagePickData for each cursor row. It reads nothing from the image
 * file itself, so its dimensions come only from the media index.
 */
package app.picker

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.lib.filepicker.data.ImagePickData
import com.lib.filepicker.picker.Picker

/**
 * 自定义图片选择器
 * <p>
 * 用于获取：
 * 1. 所有图片文件的真实路径
 * 2. 文件的大小、修改时间等信息
 * </p>
 */
internal object ImagePicker : Picker<ImagePickData>() {

    override fun getProjection(): Array<String> {
        return arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            // 图片宽高
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
        )
    }

    override fun createPickData() = ImagePickData()

    override suspend fun processCursorItem(context: Context, cursor: Cursor, pickData: ImagePickData) {
        val imageWidthIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
        // A null column becomes 0 rather than being read by getInt; for example, WIDTH null with
        // HEIGHT 1080 gives 0 x 1080.
        pickData.width = if (cursor.isNull(imageWidthIndex)) 0 else cursor.getInt(imageWidthIndex)
        val imageHeightIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
        pickData.height = if (cursor.isNull(imageHeightIndex)) 0 else cursor.getInt(imageHeightIndex)
    }

}
