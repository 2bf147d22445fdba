/*
 * Shows an area-measurement result for a scan. The second launch saves a rendered bitmap through
 * ScanStorage, records the saved path and the area on the bean, then calls the first launch, which
 * starts this screen with the bean and area as extras. onCreate reads those extras, shows the
 * total area, and lets a tab group switch the image between the result file and the source file.
 * Copy puts the area string on the clipboard, and share hands the same bean to ShareHelper.
 */
package com.smart.scan.area

import appcontext.AppContextHolder
import app.dialog2.LoadingDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.imageload.GlideImageLoader
import app.scan.result.FilePathJoiner
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.ClipboardUtils
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityAreaResultBinding
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AreaResultActivity : ImmersiveActivity(), SharablePage {

    private var tabType: String? = null
    private var resultBean: ScanResultBean? = null
    private var area = ""
    private lateinit var dataBinding: ActivityAreaResultBinding

    override fun doShare() {
        ShareHelper.showScanResultShare(this, resultBean)
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun getStatisticsType(): String? {
        return resultBean?.statisticsType
    }

    /**
     * True shows the area label and loads resFilePath; false hides the label and loads the source
     * filePath. With a null bean only the label changes.
     */
    private fun showPreview(result: Boolean) {
        dataBinding.resultText.visibility = if (result) View.VISIBLE else View.GONE
        resultBean?.let {
            val file = if (result) File(it.resFilePath) else File(it.filePath)
            GlideImageLoader.loadFileCached(applicationContext, dataBinding.areaImage, file, R.drawable.shape_white_bg_radius_12, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_area_result)
        dataBinding.titleBar.setTitle("面积测量")
        // If the extra is missing, resultBean stays null, so the preview loads nothing and sharing
        // receives null.
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        area = intent.getStringExtra(KEY_AREA) ?: ""
        tabType = intent.getStringExtra("tabType")

        dataBinding.resultText.text = "合计面积：$area"
        // This loads the result image directly rather than relying on the check() call below to
        // trigger the listener.
        showPreview(true)

        dataBinding.tabGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_tab_result -> showPreview(true)
                R.id.rb_tab_source -> showPreview(false)
            }
        }
        dataBinding.tabGroup.check(R.id.rb_tab_result)

        dataBinding.copyAndShareBinding.llCopy.setOnClickListener {
            // Rapid repeated taps are dropped, so one tap copies and toasts once.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            ClipboardUtils.copyText(applicationContext, area)
            ToastUtils2.showShortToast("已复制完成")
        }

        injectShareButton(dataBinding.copyAndShareBinding.llShare)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val KEY_RESULT_BEAN = "key_result_bean"
        const val KEY_AREA = "key_area"
        @JvmStatic
        fun launch(area: String?, bean: ScanResultBean, extra: Map<String, String>?) {
            val context = AppContextHolder.getContext()
            val intent = Intent(context, AreaResultActivity::class.java)
            intent.putExtra(KEY_AREA, area)
            intent.putExtra(KEY_RESULT_BEAN, bean)
            extra?.forEach { (key, value) -> intent.putExtra(key, value) }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(
            activity: FragmentActivity,
            resBitmap: Bitmap,
            area: String,
            bean: ScanResultBean,
            extra: Map<String, String>?
        ) {
            val dialog: LoadingDialog? = LoadingDialog.LoadingDialogFactory.show(activity)
            // The saved path and area are set on the bean before launch puts it into the intent.
            ScanStorage.save(activity, resBitmap, bean.type, object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    FilePathJoiner.setResultPath(bean, path)
                    FilePathJoiner.setResultJsonPath(bean, area)
                    // The dialog is dismissed on the main dispatcher, while the next screen is
                    // started and this activity finished directly inside the callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        dialog?.dismiss()
                    }
                    launch(area, bean, extra)
                    activity.finish()
                }

                // On failure this activity stays open; only the dialog closes and a toast appears.
                override fun onFailed() {
                    super.onFailed()
                    CoroutineScope(Dispatchers.Main).launch {
                        dialog?.dismiss()
                        ToastUtils2.showShortToast("保存失败")
                    }
                }
            })
        }
    }
}
