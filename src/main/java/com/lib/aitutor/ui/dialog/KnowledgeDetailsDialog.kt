/*
 * A bottom-anchored dialog that shows the explanation for one knowledge point, built from data
 * held in QuestionAnswerViewModel. The window and layout are set up at construction, but views are
 * bound and the request is sent only inside show(). So activity, kName and question must be set
 * before show() runs, which the companion show does in that order. Each knowledge LiveData update
 * re-renders AnswerView. Loading ends either when the view model reports the point finished or
 * when the request callback fires.
 */
package com.lib.aitutor.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.listener.SafeClickListener
import app.util4.ScreenUtils
import com.lib.aitutor.R
import com.lib.aitutor.bean.KnowledgeData
import com.lib.aitutor.ui.viewmodel.QuestionAnswerViewModel
import com.lib.aitutor.ui.widget.AnswerView
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.getViewModel
import com.lib.base.util.ktx.lazyDialogView
import app.dialog2.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KnowledgeDetailsDialog : BaseDialog {

    /**
     * If this stays null, initViewModel returns at once, so nothing is observed or requested and
     * only the title is shown.
     */
    private var activity: ComponentActivity? = null
    private var kName: String = ""//知识点名称
    private var question: String = ""

    /*=======================================views===================================*/
    private val ivClose by lazyDialogView<ImageView>(R.id.iv_close)
    private val tvKnowledgeTitle by lazyDialogView<TextView>(R.id.tv_knowledge_title)
    private val vAnswer by lazyDialogView<AnswerView>(R.id.v_answer)

    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * Every constructor reaches this, including the cancelable ones that skip the default theme,
     * so each instance gets the same window and layout.
     */
    init {
        configWindow()
    }

    private fun initView() {
        tvKnowledgeTitle.text = kName
        vAnswer.finishProgress()
        ivClose.setOnClickListener(SafeClickListener {
            this@KnowledgeDetailsDialog.dismissDialog()
        })
        initViewModel()
    }

    private fun initViewModel() {
        // The activity is both the ViewModel scope and the lifecycle owner for the observer, so
        // neither can exist without it.
        val activity = this.activity ?: return
        val questionViewModel = activity.getViewModel(QuestionAnswerViewModel::class.java)
        questionViewModel.getKnowledgeLiveData().observe(activity, Observer {
            //数据更新，绑定
            bindKnowledgeData(questionViewModel)
            //查看是否加载完成，如果完成，则更改结束状态
            if (questionViewModel.isKnowledgeFinished(kName)) {
                vAnswer.completeLoading()
            }
        })
        //请求会话数据，注意：先注册回调，然后再请求
        questionViewModel.requestKnowledgeDetails(kName, question) { dismissState ->
            CoroutineScope(Dispatchers.Main).launch {
                // The callback's thread is not assumed, so the view update is posted to the main
                // dispatcher. A true dismissState closes the dialog right after loading is marked
                // complete.
                vAnswer.completeLoading()
                if (dismissState) {
                    this@KnowledgeDetailsDialog.dismissDialog()
                }
            }
        }
    }

    /**
     * The content is full screen width and 90% of screen height, truncated to an int; for example,
     * a 2000 px tall screen gives 1800 px.
     */
    private fun configWindow() {
        //配置dialog窗口
        val window = window
        // The window can be null here, in which case gravity, animation and background are skipped
        // but the content view is still set.
        window?.apply {
            //设置初始布局在底部
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(ContextCompat.getDrawable(this@KnowledgeDetailsDialog.context, R.drawable.shape_white_bg_top_r19))
        }
        //设置布局内容
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_knowledge_details, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenHeight() * 0.9f).toInt())
        )
        //配置基础信息
        setCancelable(true)
        // Back still cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)
    }

    private fun bindKnowledgeData(questionViewModel: QuestionAnswerViewModel, isFinished: Boolean = false) {
        // Data is looked up by kName on every update, and nothing is bound until the view model
        // holds an entry for it.
        val knowledgeData = questionViewModel.getKnowledgeData(kName)
        if (knowledgeData == null) return
        vAnswer.setKlData(knowledgeData)
    }

    /**
     * initView runs before super.show() so the observer and the request are in place when the
     * dialog appears.
     */
    override fun show() {
        //加载会话界面
        initView()
        super.show()
    }

    companion object {
        //开启知识点详细解释窗口
        fun show(activity: ComponentActivity, kName: String, question: String?): KnowledgeDetailsDialog {
            val dialog = KnowledgeDetailsDialog(activity)
            dialog.activity = activity
            dialog.kName = kName
            // A null question is sent to the view model as an empty string.
            dialog.question = question ?: ""
            dialog.show()
            return dialog
        }
    }

}
