/*
 * Writes text, bytes or bitmaps into a "caches" subfolder of the app's cache directory and returns
 * the absolute path of the written file. Each file name is "cache_" plus the current time in
 * milliseconds. Most savers use the ".jpg" name from createImagePath, while
 * saveBytesWithExtToCache takes the extension from the caller. FileUtils does the actual writing.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import app.util4.BitmapUtils
import com.lib.base.util.FileUtils
import java.io.File
import kotlin.jvm.JvmStatic

object CacheFiles {

    @JvmStatic
    fun saveTextToCache(context: Context, content: String): String {
        val path = createImagePath(context)
        FileUtils.writeText(path, content)
        return path
    }

    @JvmStatic
    fun buildCachePath(context: Context?, ext: String = ""): String {
        // A null context fails in getCacheDirPath with a NullPointerException from its !!. The
        // returned directory already ends with a separator.
        val dir = getCacheDirPath(context)
        // ext is appended as given, so it must include its dot. With ext ".png", the name is
        // "<cacheDir>/caches/cache_<millis>.png"; with "png", it is "cache_<millis>png".
        return dir + "cache_" + System.currentTimeMillis() + ext
    }

    @JvmStatic
    fun createImageFileName(context: Context?): String = "cache_" + System.currentTimeMillis() + ".jpg"

    /**
     * 获取缓存目录下新的图片文件路径
     */
    @JvmStatic
    fun createImagePath(context: Context?): String = getCacheDirPath(context) + createImageFileName(context)


    @JvmStatic
    fun saveBytesToCache(context: Context, content: ByteArray): String {
        val path = createImagePath(context)
        FileUtils.writeBytes(path, content)
        return path
    }

    /**
     * 获取缓存目录
     */
    @JvmStatic
    fun getCacheDirPath(context: Context?): String = context!!.cacheDir.absolutePath + File.separator + "caches" + File.separator


    @JvmStatic
    fun saveBytesWithExtToCache(context: Context, content: ByteArray, ext: String? = ""): String {
        // A null ext becomes empty, which gives a file name with no extension.
        val path = buildCachePath(context, ext ?: "")
        FileUtils.writeBytes(path, content)
        return path
    }


    @JvmStatic
    fun saveBitmapToCache(context: Context, bitmap: Bitmap): String {
        // The bitmap is turned into bytes by BitmapUtils first; the file then gets the same ".jpg"
        // style name as the other image savers.
        val bytes = BitmapUtils.bitmapToBytes(bitmap)
        val path = createImagePath(context)
        FileUtils.writeBytes(path, bytes)
        return path
    }

}
