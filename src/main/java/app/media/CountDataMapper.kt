/*
 * Converts recognition results into the scan library's Count list and bundles them with an
 * optional source bitmap as CountData.
 */
package app.media

import android.graphics.Bitmap
import com.lib.service_count.CountInfo
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.CountData
import kotlin.jvm.JvmStatic

object CountDataMapper {
    @JvmStatic
    fun createCountData(srcBitmap: Bitmap?, srcList: List<CountInfo>): CountData =
        CountData(srcBitmap, toCounts(srcList))

    @JvmStatic
    fun toCounts(srcList: List<CountInfo>): MutableList<Count> {
        val list: MutableList<Count> = ArrayList()
        // Null entries, which a Java caller can pass despite the Kotlin type, are skipped.
        // Confidence is scaled by 100, so 0.87 becomes about 87.
        for (sourceData in srcList) {
            if (sourceData != null) {
                list.add(
                    Count(
                        sourceData.title, sourceData.confidence * 100,
                        sourceData.location
                    )
                )
            }
        }
        return list
    }
}
