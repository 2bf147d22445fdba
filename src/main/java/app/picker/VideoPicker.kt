/*
 * Supplies video rows to the shared Picker base. The projection adds width, height and duration,
 * processCursorItem copies them from each row, and fillPickData completes whatever is still
 * missing. Completion first looks for an already saved cover in the cover directory. If width,
 * height, duration or the cover is still absent, it opens the video's uri in the shared
 * MediaMetadataRetriever, fills in the zero values and saves a frame as a JPEG cover.
 * onBeforeQuery creates the retriever and release clears it; fillPickData needs it to read
 * anything.
 */
package app.picker

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import app.util.toIntOr
import app.util.toLongOr
import app.util4.BitmapUtils
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.VideoPickData
import com.lib.filepicker.picker.Picker
import content.ContentResolvers
import config.BuildConfig
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * 自定义视频文件选择器
 * 用于获取：
 *
 * 1. 所有视频文件的真实路径
 * 2. 文件的大小，修改时间，宽高，时长等信息
 */
internal object VideoPicker : Picker<VideoPickData>() {
    /**
     * 查询期间复用的元数据检索器，在 onBeforeQuery 中创建，在 release 中释放
     */
    private var retriever: MediaMetadataRetriever? = null

    override fun createPickData(): VideoPickData {
        return VideoPickData()
    }

    override fun getProjection(): Array<String> {
        return arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DISPLAY_NAME,
            // 这里要要单独请求下数据段，返回绝对路径
            MediaStore.Video.Media.DATA,
            // 视频宽度
            MediaStore.Video.Media.WIDTH,
            // 视频高度
            MediaStore.Video.Media.HEIGHT,
            // 视频时长
            MediaStore.Video.Media.DURATION
        )
    }

    // 构建封面地址
    private fun createThumbnailPath(context: Context, videoName: String?): String {
        val coverName = if (videoName.isNullOrEmpty()) {
            // Without a name a random UUID is used, so each call gives a different path and a
            // saved cover is never found again. With a name, the replaced-extension name gets a
            // leading dot, giving one fixed path per video.
            UUID.randomUUID().toString() + ".jpg"
        } else {
            "." + FileUtils.replaceExtension(videoName, ".jpg")
        }
        val coverDir = ContentResolvers.getCoverDir(context)
        return coverDir + File.separator + coverName
    }

    /**
     * 异步补齐信息
     */
    override suspend fun fillPickData(context: Context, pickData: VideoPickData) {
        // 视频封面
        pickData.coverPath = createThumbnailPath(context, pickData.getFileName())
        // 异常情况当前地址没有时置空等待下次补齐
        if (!FileUtils.isFileExists(pickData.coverPath)) {
            pickData.coverPath = null
        }

        // 尝试补齐宽，高、时长
        val isComplete = pickData.width > 0 &&
                pickData.height > 0 &&
                pickData.durationMs > 0
                && FileUtils.isFileExists(
            pickData.coverPath
        )
        if (isComplete) {
            return
        }

        // Nothing runs when onBeforeQuery has not created the retriever or when the item has no
        // uri.
        retriever?.run {
            pickData.uri?.let { pickUri ->
                try {
                    setDataSource(context, pickUri)
                    if (pickData.width <= 0) {
                        pickData.width =
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toIntOr(0)
                    }
                    if (pickData.height <= 0) {
                        pickData.height =
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toIntOr(
                                0
                            )
                    }
                    if (pickData.durationMs <= 0) {
                        pickData.durationMs =
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLongOr(0L)
                    }
                    // After the earlier check, coverPath is null unless a saved file exists, so a
                    // frame is drawn whenever no cover is on disk.
                    if (pickData.coverPath.isNullOrBlank() || !FileUtils.isFileExists(pickData.coverPath)) {
                        val thumbnailFramePath =
                            saveThumbnail(context, frameAtTime, pickData.getFileName())
                        // A null or empty result leaves coverPath null, so a later fill tries
                        // again.
                        if (!thumbnailFramePath.isNullOrEmpty()) {
                            pickData.coverPath = thumbnailFramePath
                        }
                    }
                } catch (e: Throwable) {
                    if (BuildConfig.DEBUG) e.printStackTrace()
                }
            }
        }
    }

    /**
     * 保存视频封面
     */
    private fun saveThumbnail(context: Context, bitmap: Bitmap?, videoName: String?): String? {
        var thumbnailPath: String? = null
        // No frame means no file is written and null is returned.
        if (bitmap == null) return thumbnailPath
        try {
            thumbnailPath = createThumbnailPath(context, videoName)
            val imageBytes = BitmapUtils.bitmapToBytes(bitmap)
            FileUtils.writeBytes(thumbnailPath, imageBytes)
            // A file that is missing or zero bytes long counts as a failed save, so null is
            // returned instead of an empty cover's path.
            if (!FileUtils.isFileExists(thumbnailPath) || FileUtils.getFileLength(thumbnailPath) <= 0) {
                thumbnailPath = null
            }
        } catch (e: Throwable) {
            thumbnailPath = null
            if (BuildConfig.DEBUG) e.printStackTrace()
        }
        // The bitmap is recycled whether the save worked or failed, so the frame passed in must
        // not be used after this call.
        bitmap.recycle()
        return thumbnailPath
    }

    override fun onBeforeQuery() {
        if (retriever == null) {
            retriever = MediaMetadataRetriever()
        }
    }

    override suspend fun processCursorItem(context: Context, cursor: Cursor, pickData: VideoPickData) {
        // 解析宽高
        val videoWidthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)
        // Null columns become 0, which fillPickData treats as missing and re-reads from the file.
        pickData.width = if (cursor.isNull(videoWidthIndex)) 0 else cursor.getInt(videoWidthIndex)

        val videoHeightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)
        pickData.height = if (cursor.isNull(videoHeightIndex)) 0 else cursor.getInt(videoHeightIndex)


        // 解析视频时长
        val durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
        pickData.durationMs = if (cursor.isNull(durationIndex)) 0 else cursor.getLong(durationIndex)

    }

    @Throws(IOException::class)
    override fun release() {
        retriever?.release()
        // Clearing the field lets the next onBeforeQuery create a new retriever instead of reusing
        // a released one.
        retriever = null
    }
}
