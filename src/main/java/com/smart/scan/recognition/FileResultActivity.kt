/*
 * Shows a scan result either as a swipeable image pager or as a file name with a type icon, chosen
 * by the mode in the launch intent. The companion helpers put the result bean, the mode and any
 * extra string params into the intent; onCreate reads them, picks the display, then builds the
 * bottom bar. Wrong-question results get save, text-recognition, erase and restore actions; other
 * results get a share button. Erasing sends the original image to the handwriting box, stores the
 * returned PNG, and toggles between erased and original images. Saving writes whichever image is
 * shown into the result bean before it creates or updates the wrong note.
 */
package com.smart.scan.recognition

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.constants.OcrType
import appcontext.AppContextHolder
import app.dialog2.LoadingDialog
import app.file.pick.FilePickUtils
import app.scan.result.FilePathJoiner
import app.toast.ToastUtils2
import app.util4.Base64Codec
import app.util4.ClickGuard
import wrongnote.WrongNoteManager
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.route.Router
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import java.util.HashMap

/**
 * 文件结果界面
 */
class FileResultActivity : ImmersiveActivity(), SharablePage {

    /**
     * Parsed from the intent; when it is null the pager and file info stay empty and save or
     * recognition taps show an error toast.
     */
    private var resultBean: ScanResultBean? = null
    /**
     * Built on the first text-recognition tap and reused for every later tap on this screen.
     */
    private var recogResult: ScanResultBean? = null
    private var showMode = MODE_IMAGES

    //错题相关
    private var saveView: TextView? = null
    /**
     * Its visibility also records which image is on screen: visible means the erased image, gone
     * means the original.
     */
    private var restoreView: TextView? = null
    /**
     * Stays null until the first successful save; later saves update this note instead of creating
     * another one.
     */
    private var wrongNote: WrongNoteBean? = null
    /**
     * Original joined path string, set only in image mode; restore and save fall back to it.
     */
    private var resPath:String?=null
    //擦除后的图片路径
    private var savedPath:String?=null

    private var erasureView:TextView?=null

    /**
     * Comes from the "tabType" extra and is forwarded to the feature router and to the recognition
     * dispatch params.
     */
    private var tabType:String?=null

    private val vpImagesLazy = lazyActivityViewById<ViewPager>(R.id.vp_images)
    private val titleBarLazy = lazyActivityViewById<TitleBar>(R.id.title_bar)
    private val vpImages: ViewPager by vpImagesLazy
    private val titleBar: TitleBar by titleBarLazy
    private val fileShowLazy = lazyActivityViewById<LinearLayout>(R.id.ll_file_show)
    private val fileNameLazy = lazyActivityViewById<TextView>(R.id.tv_file_name)
    private val fileIconLazy = lazyActivityViewById<ImageView>(R.id.iv_file_icon)
    private val bottomOperatorLazy = lazyActivityViewById<LinearLayout>(R.id.ll_bottom_operator)
    private val fileShowLayout: LinearLayout by fileShowLazy
    private val fileNameView: TextView by fileNameLazy
    private val fileIconView: ImageView by fileIconLazy
    private val bottomOperator: LinearLayout by bottomOperatorLazy
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_result)

        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        showMode = intent.getIntExtra(KEY_SHOW_MODE, MODE_IMAGES)
        tabType=intent.getStringExtra("tabType")

        titleBar.setTitle(resultBean?.title ?: "扫描结果")

        // Any other mode value runs neither branch, so both containers keep the visibility set in
        // the layout.
        when (showMode) {
            MODE_IMAGES -> {
                resPath=resultBean?.resFilePath
                showImages(resultBean?.resFilePath)
            }
            MODE_FILE -> {
                showFileInfo()
            }
        }

        // Runs after the display is chosen; the bar type depends only on resultBean's type.
        setupBottomBar()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 根据类型显示底部栏
     */
    private fun setupBottomBar() {
        if (OcrType.isWrongQuestion(this.resultBean?.type)) {
            inflateOperatorView()
        } else {
            initShareButton()
        }
    }

    /**
     * Splits the joined path string into a list for the pager; an empty or null list leaves any
     * previous adapter in place. Nothing is shown unless resultBean is non-null, even though the
     * path is passed in.
     */
    private fun showImages(path: String?) {
        vpImages.visibility = View.VISIBLE
        fileShowLayout.visibility = View.GONE
        this.resultBean?.let {
            val images = FilePathJoiner.splitPaths(path)
            if (!images.isNullOrEmpty()) {
                vpImages.adapter = ImagePageAdapter(this, images)
            }
        }
    }

    private fun showFileInfo() {
        vpImages.visibility = View.GONE
        fileShowLayout.visibility = View.VISIBLE

        resultBean?.let {
            fileNameView.isSelected = true
            fileNameView.text = FileUtils.getFileName(it.resFilePath)
            // The icon comes from the result's type, not from the file extension.
            val data = FilePickUtils.formatDataForType(it.type)
            fileIconView.setImageResource(data.tarIconResId)
        }
    }

    override fun getStatisticsType(): String? {
        return this.resultBean?.statisticsType
    }

    override fun getTabType(): String? {
        return tabType
    }


    /**
     * Replaces the bottom bar content with the wrong-question layout; every view lookup below
     * searches inside that container.
     */
    @SuppressLint("InflateParams")
    private fun inflateOperatorView() {
        bottomOperator.removeAllViews()
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_wrong_question_result_operator, null, false)

        // -1 is MATCH_PARENT for both width and height.
        bottomOperator.addView(view, LinearLayout.LayoutParams(-1, -1))

        saveView = bottomOperator.findViewById(R.id.tv_save)
        saveView?.setOnClickListener {
            // Ignores repeated taps within ClickGuard's interval.
            if (!ClickGuard.isFastClick()) {
                val subject = wrongNote?.subject
                val level: Int? = this.wrongNote?.level
                //弹出分类窗
                WrongQuestionClassifyDialog.showDialog(
                    this,
                    subject,
                    level,
                    object : WrongQuestionClassifyDialog.Listener {
                        // The dialog opened above is pre-filled with the existing note's subject
                        // and level, which are null before the first save.
                        override fun onSure(subject: String, level: Int) {
                            val browserResultBean: ScanResultBean? = resultBean
                            if (browserResultBean == null) {
                                ToastUtils2.showShortToast("数据异常，请稍后重试")
                            } else {
                                // Example: after erasing, restoreView is visible, so savedPath
                                // (the PNG) is stored; after restore, resPath is stored again.
                                if(restoreView?.visibility== View.VISIBLE){
                                    FilePathJoiner.updateResultPath(browserResultBean, savedPath)
                                }else{
                                    FilePathJoiner.updateResultPath(browserResultBean, resPath)
                                }
                                wrongNote = if (this@FileResultActivity.wrongNote == null) {
                                    WrongNoteManager.createWrongNote(browserResultBean, subject, level)//创建错题
                                } else {
                                    WrongNoteManager.updateWrongNote(this@FileResultActivity.wrongNote!!, subject, level)//更新错题
                                }
                                ToastUtils2.showShortToast("保存成功！")
                            }
                        }

                        override fun onCancel() {

                        }
                    }
                )
            }
        }
        // The non-null assertion means the operator layout must contain tv_recog_text or inflation
        // crashes here.
        val copyText = bottomOperator.findViewById<TextView>(R.id.tv_recog_text)!!
        copyText.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Builds a "WORD" text-recognition result from the same source filePath; the trailing
            // 1 is passed through to createResultBean unchanged.
            if (this.recogResult == null) {
                this.recogResult = FilePathJoiner.createResultBean(
                    resultBean?.filePath,
                    FeatureEntryData(
                        "WORD",
                        "文字识别",
                        "文字识别",
                        "WORD",
                        statisticsType = "WORD".lowercase(),
                        tabType = tabType
                    ),
                    1
                )
            }
            recogText(this.recogResult)
        }
        erasureView=bottomOperator.findViewById<TextView>(R.id.tv_erasure)
        erasureView?.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Erasure works on filePath, not on resFilePath, which the pager shows.
            val filePath=resultBean?.filePath
            if(filePath.isNullOrEmpty()) return@setOnClickListener
            val sPath=savedPath
            // If an erased PNG from an earlier erase still exists on disk, it is shown again
            // without another recognition call.
            if(!sPath.isNullOrEmpty()&&FileUtils.isFileExists(sPath)){
                setRestoreMode(true)
            }else{
                // Recognition runs only inside the router callback, after its login handling.
                Router.openFeatureWithLogin("HANDWRITE", "HANDWRITE".lowercase(), resultBean?.statisticsType,tabType) {
                    recognizeHandwriting(filePath)
                }
            }
        }

        restoreView=bottomOperator.findViewById<TextView>(R.id.tv_restore)
        restoreView?.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            setRestoreMode(false)
        }
    }

    /**
     * 识别文字
     */
    private fun recogText(brResultBean: ScanResultBean?) {
        // Shows the same error toast the save path uses when no bean exists.
        if (brResultBean == null) {
            ToastUtils2.showShortToast("数据异常，请稍后重试")
        } else {

            Router.openFeatureWithLogin(brResultBean.type, brResultBean.statisticsType, resultBean?.statisticsType,tabType) {
                // The dialog is dismissed in both callbacks, so it closes on success and on
                // failure.
                val loadingDialog = LoadingDialog.show(this)
                val call = object : IProcessorCallback {
                    override fun onSuccess() {
                        loadingDialog?.dismiss()
                    }

                    override fun onFail(msg: String?) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showShortToast(msg)
                        }
                        loadingDialog?.dismiss()
                    }
                }
                // The processor picks its handler by the bean's type; tabType is added to the
                // params only when non-empty.
                ScanProcessor().dispatch(
                    this,
                    brResultBean.type,
                    brResultBean,
                    HashMap<String, String>().apply {
                        if(!tabType.isNullOrEmpty()){
                            put("tabType",tabType!!)
                        }
                    },
                    call
                )
            }
        }
    }

    /**
     * 识别手写板
     */
    private fun recognizeHandwriting(file:String?){
        // Uses the "HANDWRITE" box on the given image; the result arrives asynchronously through
        // the callback below.
        val loadingDialog = LoadingDialog.show(this)
        val handwrite = ScanProcessor().createBox("HANDWRITE").setImagePath(file)
        handwrite.outputObject(this, object : IScanObjectCallback<OutputItemData> {

            override fun onSuccess(scanType: String, result: OutputData<OutputItemData>?) {
                // A null result becomes an empty string, which is then Base64-decoded and stored
                // as a .png under "HANDWRITE".
                val data = result?.optResult().orEmpty()
                ScanStorage.save(
                        this@FileResultActivity,
                        Base64Codec.decodeBase64(data),
                        "HANDWRITE",
                        ".png",
                        object : ScanStorage.IStorageCallback<String> {
                            override fun onSuccess(result: String) {
                                // Kept so later erase taps can reuse the file and saves can store
                                // it.
                                savedPath=result
                                setRestoreMode(true)
                                loadingDialog?.dismiss()
                            }

                            override fun onFailed() {
                                ToastUtils2.showShortToast("擦除失败")
                                loadingDialog?.dismiss()
                            }
                        })

            }

            // Falls back to the generic erase-failure message when the box returns no message.
            override fun onFail(scanType: String, code: Int, msg: String?) {
                ToastUtils2.showShortToast(msg?:"擦除失败")
                loadingDialog?.dismiss()
            }
        })
    }

    /**
     * 设置擦除还原状态
     */
    private fun setRestoreMode(restore:Boolean){
        // true shows the erased image and offers restore; false shows the original resPath and
        // offers erase again.
        if(restore){
            restoreView?.visibility=View.VISIBLE
            erasureView?.visibility=View.GONE
            showImages(savedPath)
        }else{
            restoreView?.visibility=View.GONE
            erasureView?.visibility=View.VISIBLE
            showImages(resPath)
        }
    }

    /**
     * Intent keys and display modes shared by the start helpers and onCreate.
     */
    companion object {
        const val KEY_RESULT_BEAN = "key_result_bean"
        const val KEY_SHOW_MODE = "key_show_mode"

        const val MODE_IMAGES = 1
        const val MODE_FILE = 2

        @JvmStatic
        fun start(resultBean: ScanResultBean, params: Map<String, String>?) {
            startWithMode(resultBean, params, MODE_IMAGES)
        }

        @JvmStatic
        fun startWithMode(resultBean: ScanResultBean, params: Map<String, String>?, mode: Int = MODE_IMAGES) {
            val intent = Intent(AppContextHolder.getAppContext(), FileResultActivity::class.java)
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            intent.putExtra(KEY_SHOW_MODE, mode)
            // Each param becomes a string extra; the "tabType" key is the one onCreate reads back.
            params?.forEach {
                intent.putExtra(it.key, it.value)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getAppContext().startActivity(intent)
        }
    }

    /**
     * Shares the current result bean; a null bean is passed through as is.
     */
    override fun doShare() {
        ShareHelper.showScanResultShare(this, resultBean)
    }

    /**
     * Uses tv_save from the activity's own layout, not the inflated operator view, and turns it
     * into the share button.
     */
    private fun initShareButton() {
        saveView = findViewById(R.id.tv_save)
        injectShareButton(saveView)
    }

}
