package standin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import com.lib.service_count.CountInfo
import com.lib.service_count.ICountCallback
import com.lib.service_count.ICountService
import java.util.ArrayList

/**
 * Stands in for the counting engine ("/count/service", an on-device detection model): counts the
 * objects of a picture from its pixels. The picture is split into foreground and background at
 * Otsu's threshold of its brightness (the foreground being the smaller side), and each connected
 * foreground patch is one object. The model urls and checksums it is handed go unused.
 */
class CountServiceStandIn : ICountService {
    override fun setUrl(key: String, url: String) {}

    override fun putModelFileMd5(key: String, md5: String) {}

    override fun putClassFileMd5(key: String, md5: String) {}

    /** Nothing to load: counting by pixels needs no model file. */
    override fun preLoad(context: Context, paths: ArrayList<String>) {}

    override fun count(context: Context, imgPath: String, bmp: Bitmap?, callback: ICountCallback?) {
        val src = bmp ?: BitmapFactory.decodeFile(imgPath)
        callback?.onResult(src, if (src == null) emptyList() else findObjects(src))
    }

    private fun findObjects(src: Bitmap): List<CountInfo> {
        // work on a grid of at most 256 cells a side
        val step = maxOf(1, (maxOf(src.width, src.height) + 255) / 256)
        val w = src.width / step
        val h = src.height / step
        val lum = IntArray(w * h)
        val hist = IntArray(256)
        for (y in 0 until h) for (x in 0 until w) {
            val c = src.getPixel(x * step, y * step)
            val l = ((c shr 16 and 0xFF) * 299 + (c shr 8 and 0xFF) * 587 + (c and 0xFF) * 114) / 1000
            lum[y * w + x] = l
            hist[l]++
        }
        val t = otsu(hist, w * h)
        val dark = (0..t).sumOf { hist[it] }
        val darkIsObject = dark <= w * h - dark
        val fg = BooleanArray(w * h) { (lum[it] <= t) == darkIsObject }
        val seen = BooleanArray(w * h)
        val minCells = maxOf(4, w * h / 2000)
        val result = ArrayList<CountInfo>()
        val stack = ArrayList<Int>()
        for (start in fg.indices) {
            if (!fg[start] || seen[start]) continue
            var minX = w; var minY = h; var maxX = 0; var maxY = 0; var cells = 0
            seen[start] = true
            stack.add(start)
            while (stack.isNotEmpty()) {
                val i = stack.removeAt(stack.size - 1)
                val x = i % w
                val y = i / w
                cells++
                minX = minOf(minX, x); maxX = maxOf(maxX, x); minY = minOf(minY, y); maxY = maxOf(maxY, y)
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < w - 1) i + 1 else -1, if (y > 0) i - w else -1, if (y < h - 1) i + w else -1)) {
                    if (n >= 0 && fg[n] && !seen[n]) {
                        seen[n] = true
                        stack.add(n)
                    }
                }
            }
            if (cells >= minCells) {
                val rect = RectF((minX * step).toFloat(), (minY * step).toFloat(), ((maxX + 1) * step).toFloat(), ((maxY + 1) * step).toFloat())
                // how much of its box the patch fills
                result.add(CountInfo("物体", cells.toFloat() / ((maxX - minX + 1) * (maxY - minY + 1)), rect))
            }
        }
        return result
    }

    private fun otsu(hist: IntArray, total: Int): Int {
        val sum = (0..255).sumOf { it.toLong() * hist[it] }.toDouble()
        var sumB = 0.0
        var wB = 0
        var best = 0.0
        var threshold = 127
        for (t in 0..255) {
            wB += hist[t]
            if (wB == 0) continue
            val wF = total - wB
            if (wF == 0) break
            sumB += t.toDouble() * hist[t]
            val mB = sumB / wB
            val mF = (sum - sumB) / wF
            val between = wB.toDouble() * wF * (mB - mF) * (mB - mF)
            if (between > best) {
                best = between
                threshold = t
            }
        }
        return threshold
    }
}
