/*
 * A bottom-anchored dialog that collects an invite code and submits it through bindInviteCode.
 * Each constructor runs setupWindow, which styles the window, inflates the layout and allows
 * cancelling. show then clears and focuses the input and attaches click listeners before
 * displaying the dialog and sending a "show" statistics event. A tap on the complete button that
 * passes ClickGuard calls submitInviteCode, which shows the loading overlay and waits for the
 * request callback. Success runs the onComplete callback set by Launcher.launch and dismisses the
 * dialog; failure hides the overlay so the user can try again.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog2.BaseDialog
import app.service.ServiceLocator
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.ScreenUtils
import com.lib.base.R
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.getTextOrEmpty
import com.lib.base.util.ktx.lazyDialogView
import com.lib.remote.RequestCallback
import com.lib.service.data.WlbEvent
import com.smart.scan.api.bindInviteCode

/**
 * 邀请码弹窗
 *
 * 用于填写邀请码绑定邀请关系。
 */
class InviteCodeDialog : BaseDialog, View.OnClickListener {

    // ==================== 视图引用 ====================
    private val loadingView: View by lazyDialogView(R.id.fl_loading)
    private val completeButton: TextView by lazyDialogView(com.smart.scan.R.id.tv_complete)
    private val inviteCodeInput: EditText by lazyDialogView(com.smart.scan.R.id.et_invite_code)

    /**
     * Set only by Launcher.launch, so an instance built directly stays null here and a successful
     * bind then just dismisses.
     */
    private var onComplete: (() -> Unit)? = null

    // ==================== 构造函数 ====================
    constructor(context: Context) : this(context, com.lib.scandb.R.style.Dialog_Common)

    /**
     * Both constructor chains end in setupWindow, so the window and content are ready before show;
     * the single-Context constructor reaches here with the common dialog style.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean)
        : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
        : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    // ==================== 窗口初始化 ====================
    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.lib.scandb.R.style.dialog_anim_bottom)
            setBackgroundDrawable(
                ContextCompat.getDrawable(context, com.smart.scan.R.drawable.shape_white_bg_top_r12)
            )
            // Clearing FLAG_ALT_FOCUSABLE_IM and forcing the soft input state visible lets the
            // keyboard open at once for the focused invite code field.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // Width is the full screen width so the bottom-anchored sheet spans edge to edge, while
        // height wraps the content.
        setContentView(
            LayoutInflater.from(context)
                .inflate(com.smart.scan.R.layout.dialog_invite_code, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    // ==================== 事件绑定 ====================
    private fun bindEvents() {
        // Clearing on every show means a reused instance never starts with a previously typed
        // code.
        inviteCodeInput.setText("")
        inviteCodeInput.requestFocus()

        // The overlay gets a listener so taps on it are consumed while a request is running;
        // onClick then ignores them.
        loadingView.setOnClickListener(this)
        completeButton.setOnClickListener(this)
    }

    // ==================== 点击事件 ====================
    override fun onClick(view: View?) {
        // Rapid repeated taps are dropped before dispatch, which keeps one quick double tap from
        // sending the bind request twice.
        if (ClickGuard.isFastClick()) return

        when (view?.id) {
            R.id.fl_loading -> return

            com.smart.scan.R.id.tv_complete -> submitInviteCode()
        }
    }

    // ==================== 展示 ====================
    override fun show() {
        // Listeners and focus are set before super.show, so they are already in place when the
        // dialog first appears.
        bindEvents()
        super.show()
        ServiceLocator.getStatisticsService().sendEvent(WlbEvent("show", "invitation", "mine"))
    }

    // ==================== Launcher ====================
    companion object Launcher {

        /**
         * 显示邀请码弹窗并返回实例。
         */
        fun launch(
            activity: Activity,
            onComplete: () -> Unit
        ): InviteCodeDialog {
            // The callback is assigned before show, so it is set before any click can submit.
            return InviteCodeDialog(activity).also {
                it.onComplete = onComplete
                it.show()
            }
        }
    }

    // ==================== 请求逻辑 ====================
    private fun submitInviteCode() {
        val inviteCode = inviteCodeInput.getTextOrEmpty()
        // Empty or whitespace-only input shows a toast and never reaches the network.
        if (inviteCode.isNullOrBlank()) {
            ToastUtils2.showLongToast("请填写邀请码")
            return
        }

        // The visible overlay takes taps meant for the views beneath it until the callback
        // answers.
        loadingView.visibility = View.VISIBLE
        bindInviteCode(inviteCode, object : RequestCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // The callback runs before dismissal, and the success event is sent last.
                onComplete?.invoke()
                dismissDialog()
                ServiceLocator.getStatisticsService().sendEvent(WlbEvent("success", "invitation", "mine"))
            }

            override fun onFail(code: Int, message: String?) {
                // A null message falls back to a default text, and the statistics event carries
                // the raw message, which may be null.
                loadingView.visibility = View.GONE
                ToastUtils2.showLongToast(message ?: "绑定邀请码失败")
                ServiceLocator.getStatisticsService().sendEvent(
                    WlbEvent("fail", "invitation", "mine", column1 = message)
                )
            }
        })
    }
}
