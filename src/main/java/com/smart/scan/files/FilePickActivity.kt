/*
 * Lets the user choose a source document and convert it to the feature's target format. onCreate
 * resolves the feature type, preferring a passed bean. It wires the pick button to
 * FileListActivity and the convert button to convert. onActivityResult turns the picked file into
 * a ScanResultBean held in bean, which showFile displays and convert requires. convert turns that
 * bean into a record with a cached copy of the file, unless it already is one, and hands it to
 * ScanProcessor; a success closes the screen.
 */
package com.smart.scan.files

import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.file.pick.FilePickUtils
import app.media.CacheFiles
import app.scan.result.FilePathJoiner
import app.scan.result.toFeatureEntryData
import app.toast.ToastUtils2
import appcontext.AppContextHolder
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.util.FileUtils
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.lib.filepicker.data.FilePickData
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityFilePickBinding
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import java.io.File

/**
 * Document conversion entry (/ar/activity/filepick): the user picks a source file of the feature's
 * format in FileListActivity, and the conversion runs through ScanProcessor. Also reopened from the
 * document tab with a stored bean, to run its conversion again.
 */
@Route(path = "/ar/activity/filepick")
class FilePickActivity : FeatureEntryActivity() {

    companion object {
        const val EXTRA_BEAN = "key_bean"

        @JvmStatic
        fun launch(bean: ScanResultBean?) {
            val context = AppContextHolder.getContext()
            context.startActivity(Intent(context, FilePickActivity::class.java).apply {
                putExtra(EXTRA_BEAN, bean)
                // Lets the start succeed when the held context is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * The file being converted. It is null until a file is picked or a stored bean is passed in,
     * and convert replaces it with the saved record.
     */
    private var bean: ScanResultBean? = null
    private var fileName: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityFilePickBinding>(this, R.layout.activity_file_pick)
        fileName = findViewById(R.id.tv_file_name)
        bean = intent.getParcelableExtra(EXTRA_BEAN)
        // A passed bean's type wins, then the feature data's type, and last the type this activity
        // already holds. For example, when opened with a stored bean, the format follows that
        // bean, not the feature.
        val type = bean?.type ?: getFeatureData().type ?: type
        val formatData = FilePickUtils.formatDataForType(type)
        // The !! throws at once if the layout lacks this view.
        findViewById<TextView>(R.id.tv_pick_file)!!.setOnClickListener {
            FileListActivity.start(this, formatData, FileListActivity.REQUEST_PICK)
        }
        // formatData is captured once here, so convert uses the format resolved at creation even
        // after a new file is picked.
        findViewById<TextView>(R.id.tv_convert)!!.setOnClickListener { convert(formatData) }
        showFile()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request, or a cancelled pick, leaves the current bean unchanged.
        if (requestCode != FileListActivity.REQUEST_PICK || resultCode != RESULT_OK) return
        val file: FilePickData = data?.getParcelableExtra(FileListActivity.EXTRA_FILE_INFO) ?: return
        val feature = getFeatureData()
        bean = ScanResultBean().apply {
            this.type = feature.type ?: this@FilePickActivity.type
            funcName = feature.featureName ?: featureName
            groupType = feature.groupType
            groupName = feature.groupName
            statisticsType = feature.statisticsType ?: this@FilePickActivity.statisticsType
            model = feature.model
            unit = feature.unit
            title = file.displayName
            // An empty or missing path falls back to the uri string, so a file from the system
            // picker is kept as a content uri. With neither, filePath stays null.
            filePath = file.filePath.takeUnless { it.isNullOrEmpty() } ?: file.uri?.toString()
            time = System.currentTimeMillis()
            // Both times are the same moment, so a new bean starts with equal created and updated
            // times.
            updatedTime = time
        }
        showFile()
    }

    private fun showFile() {
        // Tries the title first, then the name taken from the path, and otherwise shows an empty
        // line.
        fileName?.text = bean?.title ?: bean?.filePath?.let { FileUtils.getFileName(it) } ?: ""
    }

    private fun convert(formatData: FileFormatData) {
        val target = bean
        // When nothing has been picked and no bean was passed in, only a toast is shown and
        // nothing is converted.
        if (target == null) {
            ToastUtils2.showShortToast(getString(R.string.please_pick_file))
            return
        }
        val params = HashMap<String, String>()
        // a file picked through the system picker is kept as its content uri: it is read from there,
        // and its extension is its name's
        params["srcExt"] = FileUtils.getFileExt(target.filePath).ifEmpty { FileUtils.getFileExt(target.title) }
        target.filePath?.takeIf { it.startsWith(ContentResolver.SCHEME_CONTENT) }?.let { params["srcUri"] = it }
        // An empty tarExt is sent when the format has none, rather than leaving the key out.
        params["tarExt"] = formatData.tarExt ?: ""
        tabType?.let { params["tabType"] = it }
        // the picked file becomes a record when it is converted, as a picked picture does, so the
        // document tab lists it; like a picked picture's, the record's file is a copy in the cache,
        // so deleting the record leaves the user's file (a picked uri is kept as it is)
        val record = target.takeIf { it.id != null }
            ?: FilePathJoiner.createScanResult(cacheCopy(target.filePath), target.toFeatureEntryData(), 2) ?: target
        // Stored so a later tap starts from this record; if the record carries an id, no new
        // record or copy is made.
        bean = record
        ScanProcessor().dispatch(this, record.type, record, params, object : IProcessorCallback {
            override fun onSuccess() {
                // The screen closes only on success and stays open after a failure.
                finish()
            }

            override fun onFail(errMsg: String?) {
                // A failure with no message shows nothing.
                if (!errMsg.isNullOrEmpty()) ToastUtils2.showShortToast(errMsg)
            }
        })
    }

    private fun cacheCopy(path: String?): String? {
        // A content uri is not a file path that can be copied, so it is returned unchanged, and so
        // is a null path.
        if (path == null || path.startsWith(ContentResolver.SCHEME_CONTENT)) return path
        // The copy keeps the source's extension, so the record's file still shows its format.
        val copy = CacheFiles.buildCachePath(this, FileUtils.getFileExt(path))
        FileUtils.copyFile(File(path), File(copy))
        return copy
    }
}
