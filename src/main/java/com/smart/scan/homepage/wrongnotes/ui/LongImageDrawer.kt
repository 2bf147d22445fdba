/*
 * Stitches a list of image files into one tall JPEG. Callers set the paths and the listener, then
 * call draw from a coroutine, which decodes, scales and writes on Dispatchers.IO and reports back
 * on the caller's context. The paths and the listener are plain fields read at draw time, so they
 * must be set before draw.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Draws the question images one under another into one long white page (all scaled to the width
 * of the widest, at most MAX_WIDTH) and saves it as a JPEG in the cache folder; the listener gets
 * the saved path, or onFail when no image could be read or written.
 */
class LongImageDrawer(context: Context) {

    interface Listener {
        fun onSuccess(outputPath: String?)
        fun onFail()
    }

    private val appContext: Context = context.applicationContext
    private var paths: List<String> = emptyList()
    private var listener: Listener? = null

    fun setData(imagePaths: List<String>) {
        paths = imagePaths
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    suspend fun draw() {
        // Callbacks run after withContext returns, so they come on the calling coroutine's
        // dispatcher, not on IO.
        val output = withContext(Dispatchers.IO) { drawToFile() }
        if (output != null) {
            listener?.onSuccess(output)
        } else {
            listener?.onFail()
        }
    }

    private fun drawToFile(): String? {
        // Files that cannot be decoded give null and are dropped, so the page holds only the
        // images that could be read.
        val bitmaps = paths.mapNotNull { BitmapFactory.decodeFile(it) }
        if (bitmaps.isEmpty()) {
            return null
        }
        val width = bitmaps.maxOf { it.width }.coerceAtMost(MAX_WIDTH)
        // Each image keeps its aspect ratio at the common width, in whole pixels: a 540×540 image
        // on a 1080 page becomes 1080 high, and a 2160×1000 one becomes 500 high.
        val heights = bitmaps.map { it.height * width / it.width }
        // The total height is the scaled heights plus one GAP between neighbours only: images 1920
        // and 1080 high give 1920 + 1080 + 24 = 3024.
        val page = Bitmap.createBitmap(width, heights.sum() + GAP * (bitmaps.size - 1), Bitmap.Config.RGB_565)
        val canvas = Canvas(page)
        canvas.drawColor(Color.WHITE)
        var top = 0
        bitmaps.forEachIndexed { index, bitmap ->
            canvas.drawBitmap(bitmap, null, Rect(0, top, width, top + heights[index]), null)
            top += heights[index] + GAP
            // Each source bitmap is recycled right after it is drawn, so only the page is kept for
            // compression.
            bitmap.recycle()
        }
        return try {
            val file = File(appContext.cacheDir, "paper_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { page.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // This runs whether compression worked or threw, so the page is always freed; a failed
            // write returns null, and draw then reports onFail.
            page.recycle()
        }
    }

    companion object {
        private const val MAX_WIDTH = 1080
        private const val GAP = 24
    }
}
