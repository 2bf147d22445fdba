package com.smart.scan.lib.utils

import android.content.Context
import android.graphics.Bitmap
import app.media.CacheFiles
import com.lib.base.util.FileUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.SizeConstraint
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

object ImageProcessor {

    /**
     * Passed to SizeConstraint as its second positional argument, not as a width.
     */
    const val DEFAULT_MAX_WIDTH = 50
    /**
     * Passed to SizeConstraint as minQuality, not as a height.
     */
    const val DEFAULT_MAX_HEIGHT = 50
    const val COMPRESS_QUALITY = 80
    /**
     * Default target size of 1 MiB (1,048,576 bytes), also used by isOverSizeLimit.
     */
    const val DEFAULT_MAX_SIZE_BYTES = 1024 * 1024L

    /**
     * 压缩文件
     *
     * @param context   上下文
     * @param imgFile   图片文件
     * @param maxSize   压缩后大小
     */
    @JvmStatic
    suspend fun compressFile(
        context: Context,
        imgFile: File,
        maxSize: Long = DEFAULT_MAX_SIZE_BYTES
    ): File =
        Compressor.compress(context, imgFile, Dispatchers.IO) {
            // Lowers quality in steps until the file fits maxSize, stopping at minQuality 50.
            constraint(
                SizeConstraint(
                    maxSize,
                    DEFAULT_MAX_WIDTH,
                    minQuality = DEFAULT_MAX_HEIGHT
                )
            )
            // Sets the starting quality to 80.
            quality(COMPRESS_QUALITY)
            // Keeps PNG input as PNG so transparency survives. Every other input is written as
            // JPEG.
            if (FileUtils.isPngFile(imgFile.absolutePath)) {
                format(Bitmap.CompressFormat.PNG)
            } else {
                format(Bitmap.CompressFormat.JPEG)
            }
        }

    /**
     * 压缩文件
     *
     * @param context       上下文
     * @param imgFilePath   图片文件路径
     * @param maxSize       压缩后大小
     */
    @JvmStatic
    suspend fun compressFilePath(
        context: Context,
        imgFilePath: String,
        maxSize: Long = DEFAULT_MAX_SIZE_BYTES
    ): File {
        // The path is not checked here, so a missing file fails inside Compressor.
        return compressFile(context, File(imgFilePath), maxSize)
    }

    /**
     * 压缩bitmap 异步
     *
     * @param context   上下文
     * @param bmp       图片
     * @param maxSize   压缩后大小
     * @param callback  压缩后的图片文件
     */
    @JvmStatic
    fun compressBitmapAsync(
        context: Context,
        bmp: Bitmap,
        maxSize: Long = DEFAULT_MAX_SIZE_BYTES,
        callback: (imgFile: File) -> Unit
    ) {
        // Each call starts a new unscoped coroutine. The callback runs on an IO thread, not the
        // main thread, and it is skipped if compression throws.
        CoroutineScope(Dispatchers.IO).launch {
            val imgFile = try {
                compressBitmap(context, bmp, maxSize)
            } catch (e: Exception) {
                return@launch
            }
            callback(imgFile)
        }
    }

    /**
     * 压缩bytes 异步
     *
     * @param context   上下文
     * @param bytes     字节
     * @param maxSize   压缩后大小
     * @param callback  压缩后的图片文件
     */
    @JvmStatic
    fun compressBytesAsync(
        context: Context,
        bytes: ByteArray,
        maxSize: Long = DEFAULT_MAX_SIZE_BYTES,
        callback: (imgFile: File) -> Unit
    ) {
        // Same threading as compressBitmapAsync: the callback runs on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val imgFile = try {
                compressBytes(context, bytes, maxSize)
            } catch (e: Exception) {
                return@launch
            }
            callback(imgFile)
        }
    }

    /**
     * 压缩位图
     *
     * @param context    上下文
     * @param bmp        位图
     * @param maxSize    最大尺寸
     * @return  压缩后的图片文
     */
    @JvmStatic
    suspend fun compressBitmap(
        context: Context,
        bmp: Bitmap,
        maxSize: Long = DEFAULT_MAX_SIZE_BYTES,
    ): File {
        // The bitmap is first written to a cache file, because Compressor only works on files.
        return compressFilePath(
            context,
            CacheFiles.saveBitmapToCache(context, bmp),
            maxSize,
        )
    }

    /**
     * 压缩字节
     *
     * @param context    上下文
     * @param bytes      数据
     * @param maxSize    最大尺寸
     * @return  压缩后的图片文
     */
    @JvmStatic
    suspend fun compressBytes(
        context: Context,
        bytes: ByteArray,
        maxSize: Long = DEFAULT_MAX_SIZE_BYTES,
    ): File {
        // The bytes are first written to a cache file, because Compressor only works on files.
        return compressFilePath(
            context,
            CacheFiles.saveBytesToCache(context, bytes),
            maxSize,
        )
    }

    /**
     * 判断图片大小是否超过限制
     *
     * @param imageSize    图片大小
     * @return  是否超过限制
     */
    fun isOverSizeLimit(imageSize: Long): Boolean {
        // A size exactly equal to 1,048,576 bytes is within the limit.
        return imageSize > DEFAULT_MAX_SIZE_BYTES
    }

}
