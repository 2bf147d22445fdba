/*
 * Renders layout_poster off screen into a bitmap, writes it under the app's files directory and
 * returns that path. Any failure returns an empty string instead.
 */
package app.poster

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appcontext.AppContextHolder
import common.AppInfo
import config.BuildConfig as DebugConfig
import app.util4.BitmapUtils
import com.lib.base.util.FileUtils
import com.smart.scan.R
import java.io.File

class PosterRenderer {

    fun renderPoster(): String {
        try {
            val inflater = LayoutInflater.from(AppContextHolder.getContext())
            val rootView = inflater.inflate(R.layout.layout_poster, null, false)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST)
            rootView.measure(widthSpec, heightSpec)
            val measuredWidth = rootView.measuredWidth
            val measuredHeight = rootView.measuredHeight
            // A zero measured size skips drawing and falls through to the empty-string result.
            if (measuredWidth > 0 && measuredHeight > 0) {
                rootView.layout(0, 0, measuredWidth, measuredHeight)
                val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val save = canvas.save()
                rootView.draw(canvas)
                canvas.restoreToCount(save)
                // Detaches the bitmap from the canvas before it is encoded and recycled.
                canvas.setBitmap(null)
                val sep = File.separator
                // The name depends only on AppInfo.uniqueId, so each render overwrites the same
                // poster file.
                val path = "${AppContextHolder.getContext().filesDir.absolutePath}${sep}poster$sep${AppInfo.uniqueId}_海报.jpg"
                FileUtils.writeBytesToFile(path, BitmapUtils.bitmapToBytes(bitmap))
                // Recycling comes after bitmapToBytes has copied the pixels, so the returned file
                // is already written.
                bitmap.recycle()
                return path
            }
        } catch (th: Throwable) {
            // Outside debug builds the error is swallowed silently and the caller only sees the
            // empty path.
            if (DebugConfig.DEBUG) th.printStackTrace()
        }
        return ""
    }
}
