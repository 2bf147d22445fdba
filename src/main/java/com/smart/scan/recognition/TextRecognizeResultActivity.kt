/*
 * Shows OCR-recognized text in an editable field next to the scanned image, and lets the user edit
 * it, copy it, save it as a .txt file or send it to a web search. The companion launchers write
 * either the OCR line list or pre-edited text into preferences before starting the activity.
 * onCreate reads both back and fills the field from the edited text when it is non-empty,
 * otherwise from the lines joined with CRLF. Taps on lines in the image either rebuild the text or
 * move the caret, depending on keyboard state, which a global layout listener infers from changes
 * in window height. onDestroy clears both preference entries and recycles the decoded bitmap.
 */
package com.smart.scan.recognition

import appcontext.AppContextHolder
import app.scan.result.FilePathJoiner
import app.device2.StatisticsReporter2
import app.device2.VibratorHelper
import app.util4.BitmapUtils
import app.util4.ClickGuard
import app.util4.ClipboardUtils
import app.util4.GsonUtils
import app.util4.PreferenceStore
import app.util4.ScreenUtils
import home.HomeInfoManager
import app.constants.OcrType
import app.toast.ToastUtils2
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.Line
import com.smart.scan.widget.LineDividerEditText
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.storage.ScanStorage
import com.lib.bizcommon.ui.dialog.TwoButtonDialog
import com.lib.service.data.WebConfig
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextRecognizeResultActivity : ImmersiveActivity() {

    /**
     * Decoded on an IO coroutine in onCreate, handed to the image view on the main dispatcher, and
     * recycled in onDestroy; it is still null if the decode has not finished.
     */
    private var bitmap: Bitmap? = null
    private var resultBean: ScanResultBean? = null
    /**
     * Read only by refreshEditText, which restores the caret only when this offset lies inside the
     * rebuilt text.
     */
    private var cursorPos: Int = 0
    /**
     * Zero means no baseline window height has been measured yet; the layout listener uses the
     * first measurement only to record it.
     */
    private var lastWindowHeight = 0
    /**
     * Raised before programmatic text or selection changes to the edit field.
     */
    private var textSetProgrammatically = false
    /**
     * Loaded from the preference cache; when null or empty, the keyboard-tracking layout listener
     * does nothing.
     */
    private var lines: List<Line>? = null
    /**
     * Inferred from window-height jumps larger than 200px; it decides whether a tap on an image
     * line rebuilds the text or only moves the caret.
     */
    private var keyboardShown = false
    /**
     * When non-empty, it takes precedence over the OCR lines as the initial field content.
     */
    private var editedText: String = ""
    private val titleBarLazy = lazyActivityViewById<TitleBar>(R.id.title_bar)
    private val resultImageLazy = lazyActivityViewById<ExtractTextImageView>(R.id.iv_result)
    private val resultEditLazy = lazyActivityViewById<LineDividerEditText>(R.id.et_result)
    private val imageToggleTextLazy = lazyActivityViewById<TextView>(R.id.tv_image_toggle)
    private val imageToggleIconLazy = lazyActivityViewById<ImageView>(R.id.iv_image_toggle)
    private val contentLayoutLazy = lazyActivityViewById<ViewGroup>(R.id.cl_content)
    private val imageScrollLazy = lazyActivityViewById<ScrollView>(R.id.sv_image)
    private val textScrollLazy = lazyActivityViewById<ScrollView>(R.id.sc_text)
    private val containerLayoutLazy = lazyActivityViewById<RelativeLayout>(R.id.rl_container)
    private val bottomOperatorLazy = lazyActivityViewById<FrameLayout>(R.id.fl_bottom_operator)

    private val bottomOperator by bottomOperatorLazy
    private val imageToggleText by imageToggleTextLazy
    private val resultEdit by resultEditLazy
    private val resultImageView by resultImageLazy
    /**
     * Recomputed on every access by splitting the current field text on CRLF, the separator
     * linesToText writes, so each read returns a fresh mutable list.
     */
    private val textLines get() = resultEdit.text.toString().split("\r\n").toMutableList()
    private val titleBar by titleBarLazy
    private val imageToggleIcon by imageToggleIconLazy
    private val imageScroll by imageScrollLazy
    private val textScroll by textScrollLazy
    private val contentLayout by contentLayoutLazy
    private val containerLayout by containerLayoutLazy
    /**
     * 刷新编辑器文本
     */
    private fun refreshEditText() {
        // The text is rebuilt from the image view's lines, so the current field content, including
        // manual edits, is replaced; with a rebuilt length of 10, a cursorPos of 10 is skipped
        // because it must be below the length.
        val newLines = linesToText(resultImageView.lines)
        setEditTextSilently(newLines)
        if (cursorPos >= 0 && cursorPos < newLines.length) {
            resultEdit.setSelection(cursorPos)
        }
    }

    /**
     * 更新底部按钮状态（根据结果类型显示搜索或复制/保存）
     */
    private fun updateBottomOperator() {
        // Question-search results get a single search button; all other types get copy and save
        // buttons.
        if (OcrType.isQuestionSearch(resultBean?.type)) {
            showSearchButton()
        } else {
            showCopySaveButtons()
        }
    }

    /**
     * 保存文本为 txt 文件并关闭页面
     */
    private fun saveTextFile() {
        // Leading and trailing whitespace is trimmed before the text is handed to ScanStorage with
        // the result type and a .txt extension.
        val text = resultEdit.text.toString().trim()
        ScanStorage.save(this, text, resultBean?.type, ".txt", object : ScanStorage.IStorageCallback<String> {
            override fun onSuccess(path: String) {
                // The path is stored on resultBean and the document tab opened only after the
                // storage callback succeeds. The page closes only on success.
                FilePathJoiner.setFilePath(resultBean, path)
                StatisticsReporter2.openArMain("document")
                finish()
            }
        })
    }

    /**
     * 显示「立即搜索」按钮（题目搜索类型）
     */
    private fun showSearchButton() {
        // The container is cleared first so repeated calls replace the button layout instead of
        // stacking a second copy.
        bottomOperator.removeAllViews()
        bottomOperator.addView(
            LayoutInflater.from(this).inflate(R.layout.layout_save_btn, null, false),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The non-null assertion throws if the inflated layout has no tv_save view; the label is
        // then replaced with the search text.
        bottomOperator.findViewById<TextView>(R.id.tv_save)!!.apply {
            text = "立即搜索"
            setOnClickListener { onSearchClick(this@TextRecognizeResultActivity, it) }
        }
    }

    /**
     * 显示「复制」和「保存」两个按钮
     */
    private fun showCopySaveButtons() {
        bottomOperator.removeAllViews()
        bottomOperator.addView(
            LayoutInflater.from(this).inflate(R.layout.layout_copy_and_save, null, false),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Both buttons must exist in layout_copy_and_save, or the assertions throw.
        val copyBtn: Button = bottomOperator.findViewById(R.id.btn_copy)!!
        val saveBtn: Button = bottomOperator.findViewById(R.id.btn_save)!!
        copyBtn.setOnClickListener { onCopyClick(this@TextRecognizeResultActivity, it) }
        saveBtn.setOnClickListener { onSaveClick(this@TextRecognizeResultActivity, it) }
    }

    /**
     * 设置编辑框文本，并标记为程序设置
     */
    private fun setEditTextSilently(newLines: String) {
        // The flag is raised before setText, so the change is marked as programmatic.
        textSetProgrammatically = true
        resultEdit.setText(newLines)
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        titleBar.setTitle("识别结果")
        titleBar.setOnBackClickListener {
            // resultBean is read when the back button is clicked rather than here, so it is
            // already loaded from the intent even though this listener is installed first.
            if (OcrType.isQuestionSearch(resultBean?.type)) {
                // 题目搜索类型，直接退出
                finish()
            } else {
                // 其他类型，弹出保存确认
                TwoButtonDialog.create(this)
                    .setTitleText("温馨提示")
                    .setContentText("是否要保存你的修改")
                    .setContentCentered(true)
                    .setNegativeText("取消")
                    .setPositiveText("确定")
                    .setNegativeListener { it.dismiss() }
                    .setPositiveListener {
                        // saveTextFile closes the page only from its success callback, so a failed
                        // save leaves the user on this screen.
                        saveTextFile()
                    }
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_recognize_result)
        initTitleBar()
        resultBean = intent.getParcelableExtra(RESULT_BEAN_KEY)
        // Decoding runs off the main thread; a nested main-dispatcher coroutine then sets the
        // image, because views must be touched on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            bitmap = BitmapUtils.decodeFilePath(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch {
                resultImageView.setImageBitmap(bitmap)
            }
        }
        // 加载缓存数据
        lines = loadCachedLines()
        editedText = loadEditedText()
        // The image view gets the same cached lines, so its line indices match the list used by
        // the tap handler below.
        resultImageView.setLines(lines)
        // 设置行点击监听器（处理图片上文本框的点击编辑）
        resultImageView.setOnLineClickListener(object : ExtractTextImageView.OnLineClickListener {
            override fun onClick(index: Int, text: String?) {
                // With the keyboard hidden, a tap vibrates and rebuilds the field from the image
                // view's lines.
                if (!keyboardShown) {
                    VibratorHelper.vibrate(applicationContext, 50)
                    refreshEditText()
                } else if (lines?.get(resultImageView.selectPos) != null) {
                    var startSelection = 0
                    val allLines = textLines
                    for (i in allLines.indices) {
                        if (i == resultImageView.selectPos) {
                            VibratorHelper.vibrate(applicationContext, 50)
                            textSetProgrammatically = true
                            resultEdit.setSelection(startSelection)
                            break
                        } else if (resultImageView.selectPos != 0) {
                            // The extra 2 accounts for the CRLF after each line; for example, with
                            // field lines "ab" and "cde" and selectPos 1, the offset becomes
                            // 2+2=4, the first character of "cde". When selectPos is 0, the first
                            // iteration matches and the offset stays 0.
                            startSelection += allLines[i].length + 2
                        }
                    }
                }
            }
        })
        // Edited text from launchWithEditedText wins; otherwise the OCR lines are joined into
        // text.
        if (editedText.isEmpty()) {
            resultEdit.setText(linesToText(lines))
        } else {
            resultEdit.setText(editedText)
        }
        resultEdit.isLongClickable = true
        resultEdit.isFocusableInTouchMode = true
        // Focus is requested both normally and from touch, and the caret is placed at the start of
        // the text.
        resultEdit.requestFocus()
        resultEdit.requestFocusFromTouch()
        resultEdit.setSelection(0)
        // Each click flips the icon's selected state. When it is selected, the content fills the
        // area below the title bar with a 10dp top margin and the image scroll is hidden. When it
        // is not, the content is a fixed 323dp tall with no BELOW rule and the image is visible;
        // the label text swaps with each state.
        imageToggleText.setOnClickListener { v ->
            imageToggleIcon.isSelected = !imageToggleIcon.isSelected
            val layoutParams = contentLayout.layoutParams as RelativeLayout.LayoutParams
            imageScroll.visibility = if (imageToggleIcon.isSelected) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
                layoutParams.topMargin = ScreenUtils.dpToPx(10f)
                imageToggleText.text = "原图校对"
                View.GONE
            } else {
                layoutParams.height = ScreenUtils.dpToPx(323f)
                layoutParams.removeRule(RelativeLayout.BELOW)
                layoutParams.topMargin = ScreenUtils.dpToPx(0f)
                imageToggleText.text = "关闭原图"
                View.VISIBLE
            }
        }
        updateBottomOperator()
        // 监听布局变化，实现软键盘显示/隐藏时的布局调整
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            if (lines.isNullOrEmpty()) return@addOnGlobalLayoutListener
            val r = Rect()
            containerLayout.getWindowVisibleDisplayFrame(r)
            val windowHeight = r.height()
            if (lastWindowHeight == 0) {
                lastWindowHeight = windowHeight
                return@addOnGlobalLayoutListener
            }
            // Layout passes that do not change the height are ignored, so the margin and selection
            // mode update only on real resizes.
            if (lastWindowHeight == windowHeight) {
                return@addOnGlobalLayoutListener
            }
            val layoutParams = textScroll.layoutParams as ConstraintLayout.LayoutParams
            // Example: a baseline of 2000 and a new height of 1200 give a drop of 800, so the
            // bottom margin becomes 610 and keyboardShown becomes true; growing back from 1200 to
            // 2000 resets the margin to 0. Changes of 200 or less keep keyboardShown but still
            // move the baseline.
            if (lastWindowHeight - windowHeight > 200) {
                layoutParams.bottomMargin = lastWindowHeight - windowHeight - 190
                keyboardShown = true
            } else if (windowHeight - lastWindowHeight > 200) {
                layoutParams.bottomMargin = 0
                keyboardShown = false
            }
            // Single-select mode in the image view follows the keyboard state on every height
            // change.
            resultImageView.setSingleSelect(keyboardShown)
            lastWindowHeight = windowHeight
            textScroll.layoutParams = layoutParams
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmap?.recycle()
        // Both cached entries are removed, so the next onCreate sees only what a launcher writes
        // again.
        saveLines(null)
        saveEditedText(null)
        VibratorHelper.cancelVibration()
    }


    /**
     * 将 List<Line> 转换为换行分隔的文本字符串
     */
    private fun linesToText(lines: List<Line>?): String {
        // Null or empty input yields "". Each line is followed by CRLF, and a line with no text
        // adds an extra CRLF; for example, lines "a", "", "b" become "a\r\n\r\n\r\nb\r\n".
        if (lines.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        for (line in lines) {
            val text = line.optName()
            if (!text.isNullOrEmpty()) {
                sb.append(text)
            } else {
                sb.append("\r\n")
            }
            sb.append("\r\n")
        }
        return sb.toString()
    }

    companion object {
        /** Intent extra key for passing ScanResultBean */
        const val RESULT_BEAN_KEY = "key_result_bean"

        /**
         * Start activity with pre-edited text (已编辑的文本模式)
         * @param resultBean scan result containing file path and metadata
         * @param editedText user-edited text content
         */
        @JvmStatic
        fun launchWithEditedText(resultBean: ScanResultBean?, editedText: String) {
            // Any cached lines are cleared, so only the edited text is restored; starting from the
            // application context requires FLAG_ACTIVITY_NEW_TASK.
            saveLines(null)
            saveEditedText(editedText)
            val intent = Intent(AppContextHolder.getApplicationContext(), TextRecognizeResultActivity::class.java)
            intent.putExtra(RESULT_BEAN_KEY, resultBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getApplicationContext().startActivity(intent)
        }

        /**
         * Start activity with OCR line results (OCR行数据模式)
         * @param resultBean scan result containing file path and metadata
         * @param lines OCR recognized text lines
         */
        @JvmStatic
        fun start(resultBean: ScanResultBean?, lines: List<Line>?) {
            // Any edited text is cleared first, so onCreate builds the field from these lines; a
            // null or empty list removes the line cache instead.
            saveEditedText(null)
            saveLines(lines)
            val intent = Intent(AppContextHolder.getApplicationContext(), TextRecognizeResultActivity::class.java)
            intent.putExtra(RESULT_BEAN_KEY, resultBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getApplicationContext().startActivity(intent)
        }

        /**
         * Load cached OCR lines from preferences
         */
        fun loadCachedLines(): List<Line>? {
            // When no cache exists, the empty-string default is what gets parsed.
            val cache = PreferenceStore.get("key_text_result_cache", "")
            return GsonUtils.parseList(cache, Line::class.java)
        }

        /**
         * Save OCR lines to preferences (null to clear)
         */
        fun saveLines(lines: List<Line>?) {
            // A null or empty list removes the key instead of storing "[]", so loadCachedLines
            // sees the empty default.
            if (!lines.isNullOrEmpty()) {
                val json = GsonUtils.convert2Json(lines)
                PreferenceStore.putString("key_text_result_cache", json)
            } else {
                PreferenceStore.remove("key_text_result_cache")
            }
        }

        /**
         * Save edited text to preferences (null to clear)
         */
        fun saveEditedText(text: String?) {
            // An empty string is treated like null and removes the key, so loadEditedText then
            // returns "" and onCreate falls back to the lines.
            if (!text.isNullOrEmpty()) {
                PreferenceStore.putString("key_edited_text", text)
            } else {
                PreferenceStore.remove("key_edited_text")
            }
        }

        /**
         * Load edited text from preferences
         */
        fun loadEditedText(): String {
            return PreferenceStore.get("key_edited_text", "")
        }

        /**
         * 搜索按钮点击「立即搜索」
         */
        private fun onSearchClick(activity: TextRecognizeResultActivity, v: View) {
            // Rapid repeated taps are dropped by ClickGuard.
            if (ClickGuard.isFastClick()) return
            // The untrimmed field text is URL-encoded as UTF-8 and inserted as the format argument
            // of the search URL template.
            val urlEncode = URLEncoder.encode(activity.resultEdit.text.toString(), "UTF-8")
            val url = String.format(HomeInfoManager.getSearchUrl(), urlEncode)
            StatisticsReporter2.openH5Page(
                url,
                WebConfig()
                    .immersiveStatusBar(false)
                    .showTitleBar(true)
                    .title(activity.resultBean?.funcName)
                    .appendCommonParams(false)
                    .forbidSysLongClick(false)
                    .statusBarFontDark(true)
                    .bgTransparent(false)
            )
        }

        /**
         * 复制按钮点击「复制识别结果到剪贴板」
         */
        private fun onCopyClick(activity: TextRecognizeResultActivity, v: View) {
            if (ClickGuard.isFastClick()) return
            // The trimmed field text is copied, matching what saveTextFile writes.
            ClipboardUtils.copyText(activity.applicationContext, activity.resultEdit.text.toString().trim())
            ToastUtils2.showShortToast("已复制完成")
        }

        /**
         * 保存按钮点击「保存文本文件并关闭页面」
         */
        private fun onSaveClick(activity: TextRecognizeResultActivity, v: View) {
            if (ClickGuard.isFastClick()) return
            // Saving goes through the same path as the back-dialog confirmation, so the page
            // closes only after a successful write.
            activity.saveTextFile()
        }
    }

}
