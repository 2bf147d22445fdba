/*
 * Supplies audio rows from MediaStore to the shared Picker base. The projection adds DURATION, and
 * processCursorItem copies it into each item. fillPickData then reads the duration from the file
 * itself when the row left it at zero, using a MediaMetadataRetriever. That retriever is held in
 * one field: onBeforeQuery creates it and release frees it, so fillPickData does nothing unless
 * onBeforeQuery has run first.
 */
package app.picker

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import app.util.toLongOr
import com.lib.filepicker.data.AudioPickData
import com.lib.filepicker.picker.Picker
import config.BuildConfig
import java.io.IOException

/**
 * 自定义音频文件选择器
 * <p>
 * 用于获取：
 * 1. 所有音频文件的真实路径
 * 2. 文件的大小、修改时间、时长等信息。
 * </p>
 */
internal object AudioPicker : Picker<AudioPickData>() {
    /**
     * 查询期间复用的元数据检索器，在 onBeforeQuery 中创建，在 release 中释放
     */
    private var retriever: MediaMetadataRetriever? = null

    override fun getProjection(): Array<String> {
        return arrayOf(
            MediaStore.Audio.Media._ID,                 // 音频表唯一ID（数据库自增长主键）
            MediaStore.Audio.Media.MIME_TYPE,           // 媒体文件MIME类型（如：audio/mpeg、audio/ogg）
            MediaStore.Audio.Media.SIZE,                // 音频文件大小（单位字节）
            MediaStore.Audio.Media.DATE_MODIFIED,       // 文件最后修改时间
            MediaStore.Audio.Media.DATE_ADDED,          // 文件添加到媒体库的时间
            MediaStore.Audio.Media.DISPLAY_NAME,        // 文件显示名称（含扩展名），如：Imagine.mp3
            MediaStore.Audio.Media.DATA,                // 文件绝对路径
            MediaStore.Audio.Media.DURATION,            // 时长
        )
    }

    override fun createPickData(): AudioPickData {
        return AudioPickData()
    }

    override suspend fun processCursorItem(
        context: Context,
        cursor: Cursor,
        pickData: AudioPickData
    ) {
        // 解析音频时长
        val durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
        // A null DURATION column becomes 0, which is the value fillPickData treats as missing and
        // then reads from the file instead.
        pickData.durationMs = if (cursor.isNull(durationIndex)) 0 else cursor.getLong(durationIndex)
    }

    override fun onBeforeQuery() {
        // Creates the retriever only once, so repeated calls reuse the same instance until release
        // clears the field.
        if (retriever == null) {
            retriever = MediaMetadataRetriever()
        }
    }

    override suspend fun fillPickData(context: Context, pickData: AudioPickData) {
        // Skips the file read when the media index already gave a positive duration, e.g. 215000
        // ms from the cursor row.
        if (pickData.durationMs > 0) return
        retriever?.run {
            pickData.uri?.let { pickUri ->
                try {
                    setDataSource(context, pickUri)
                    if (pickData.durationMs <= 0) {
                        // toLongOr is given 0L as its fallback for the extracted value, so a file
                        // without readable duration metadata keeps durationMs at 0.
                        pickData.durationMs =
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLongOr(0L)
                    }
                } catch (e: Throwable) {
                    // Any failure opening or reading the uri is caught here, so the exception does
                    // not leave this method; the trace is printed only in debug builds.
                    if (BuildConfig.DEBUG) e.printStackTrace()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun release() {
        retriever?.release()
        // Clearing the field lets the next onBeforeQuery create a fresh retriever instead of
        // reusing a released one.
        retriever = null
    }
}
