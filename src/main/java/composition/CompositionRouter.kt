/*
 * Picks which correction screen opens for a scanned item. The English result screen opens only
 * when every check passes: progress equals 3, the result file path is non-empty, the file exists,
 * its text parses into CompositionData, and the language is "en". In every other case, including a
 * failed parse, the general correction screen opens.
 */
package composition

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.lib.aitutor.bean.CompositionData
import com.lib.aitutor.ui.activity.CompositionCorrectActivity
import com.lib.aitutor.ui.activity.EnglishCompositionCorrectResultActivity
import com.lib.base.util.FileUtils
import com.smart.scan.dao.ScanResultBean
import app.util4.GsonUtils

object CompositionRouter {
    @JvmStatic
    fun openCorrectionPage(act: FragmentActivity, item: ScanResultBean, tab: String) {
        // The empty-path check comes before the file check, so the file is never probed for an
        // empty path.
        if (item.progress == 3 && !TextUtils.isEmpty(item.getResFilePath()) && FileUtils.isFileExists(item.getResFilePath())) {
            val data = FileUtils.readFileText(item.getResFilePath())
            val compositionData = GsonUtils.fromJson(data, CompositionData::class.java)
            if (compositionData != null && TextUtils.equals(compositionData.language, "en")) {
                EnglishCompositionCorrectResultActivity.start(act, item, tab)
                // Returning here keeps the general screen from also opening after the English one.
                return
            }
        }

        CompositionCorrectActivity.start(act, item, tab)
    }
}
