/*
 * Builds directory and file paths under the app cache directory, which it gets from
 * AppContextHolder. FileUtils is asked to create each directory before its path is returned.
 * tempFilePath only joins a name onto the temp directory and does not create the file.
 */
package paths

import appcontext.AppContextHolder
import com.lib.base.util.FileUtils
import java.io.File

/**
 * App 级别文件路径统一入口
 *
 * 在缓存目录下拼装子目录，并在返回前确保目录已创建。
 */
object FilePaths {

    /**
     * 临时文件存储目录
     */
    fun tempDir(): String = cacheSubdir("temp")

    fun cacheSubdir(folderName: String): String {
        val cacheDir = AppContextHolder.getContext().cacheDir.absolutePath
        val path = cacheDir + File.separator + folderName
        // This runs on every lookup, so a directory deleted between calls is created again.
        FileUtils.createDir(path)
        return path
    }

    /**
     * 在 temp 子目录下生成一个目标临时文件的绝对路径
     */
    fun tempFilePath(fileName: String): String {
        return tempDir() + File.separator + fileName
    }

    /**
     * 缓存根目录，返回前确保目录已创建
     */
    fun cacheDir(): String {
        val cachePath = AppContextHolder.getContext().cacheDir.absolutePath
        FileUtils.createDir(cachePath)
        return cachePath
    }
}
