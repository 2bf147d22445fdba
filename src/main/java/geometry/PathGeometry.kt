/*
 * Plane measurement helpers that turn lengths and areas measured between points into real-world
 * values. mapLength rescales a length by the ratio of two reference segment lengths. polygonArea
 * scales the area by the ratio of the first edge's known length to its measured length. Both
 * compute lengths with distance and return 0 when the reference length is zero.
 */
package geometry

import android.graphics.PointF

import kotlin.math.abs
import kotlin.math.sqrt

object PathGeometry {
    /**
     * 按源点集合与目标点集合的距离比例换算长度
     *
     * @param arr1   源点集合，取前两个点计算距离
     * @param len    待换算的长度
     * @param arr2   目标点集合，取前两个点计算距离
     */
    @JvmStatic
    fun mapLength(arr1: FloatArray, len: Float, arr2: FloatArray): Float {
        // 源 distance
        val srcDistance = distance(arr1[0], arr1[1], arr1[2], arr1[3])
        if (srcDistance == 0f) return 0f
        // 目标 distance
        val destDistance = distance(arr2[0], arr2[1], arr2[2], arr2[3])
        // Each array is read as x1, y1, x2, y2. For example, a source segment of length 10 and a
        // target of length 40 map len 5 to 5 / 10 * 40 = 20.
        return len / srcDistance * destDistance
    }

    /**
     * 计算两点之间的直线距离
     */
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = x2 - x1
        val y = y2 - y1
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }


    /**
     * 用于估算多边形面积，按第一条边的实际长度等比缩放
     */
    @JvmStatic
    fun polygonArea(points: List<PointF>, firstLen: Float): Float {
        val pointCount = points.size

        if (pointCount < 3) return 0f // 至少有三个点，才能构成多边形。

        val firstDistance = distance(points[0].x, points[0].y, points[1].x, points[1].y)
        if (firstDistance == 0f) return 0f

        var area = 0f
        // Area grows with the square of the linear scale, so an edge measuring 100 with a true
        // length of 2 gives scaleBase 0.02 and multiplies each term by 0.0004.
        val scaleBase = firstLen / firstDistance

        for (i in points.indices) {
            val pointsX: Float
            val pointsNextY: Float
            // The last point pairs with the first, which closes the polygon for the shoelace sum.
            if (i == points.size - 1) {
                pointsX = points[i].x * points[0].y
                pointsNextY = points[0].x * points[i].y
            } else {
                pointsX = points[i].x * points[i + 1].y
                pointsNextY = points[i + 1].x * points[i].y
            }
            area += (pointsX - pointsNextY) * scaleBase * scaleBase
        }
        // The sign of the sum depends on vertex order, and abs drops it.
        return abs(area / 2)
    }
}
