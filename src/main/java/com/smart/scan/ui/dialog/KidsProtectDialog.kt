/*
 * Runs a two-step age gate that a back press or an outside touch cannot close. In the first step
 * the user is asked whether they have reached fourteen: the positive button runs onAgreed and
 * closes the dialog, while the negative button or the close icon switches mode to STEP_2 and
 * rewrites the text into an underage notice with two tappable privacy links. In STEP_2 the
 * positive button still agrees, and the negative button or close icon calls onExitApp without
 * dismissing the dialog. show binds the first-step texts and listeners each time before
 * displaying.
 */
package com.smart.scan.ui.dialog

import appcontext.AppContextHolder
import common.AppInfo
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util4.ClickGuard
import app.util4.ScreenUtils
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.lazyDialogView
import com.smart.scan.R
import com.smart.scan.permission.PermissionUtil
import app.dialog2.BaseDialog

class KidsProtectDialog : BaseDialog, View.OnClickListener {

    companion object {

        fun show(context: Activity, exitAction: () -> Unit, agreedAction: () -> Unit): KidsProtectDialog {
            val dialog = KidsProtectDialog(context).apply {
                onExitApp = exitAction
                onAgreed = agreedAction
            }
            dialog.show()
            return dialog
        }
    }

    /**
     * The mode only moves forward: advanceStep changes STEP_1 to STEP_2, and nothing sets it back.
     */
    enum class Mode {
        STEP_1,
        STEP_2,
    }

    private val tvContent: TextView by lazyDialogView(R.id.tv_content)
    private val tvNegativeButton: TextView by lazyDialogView(R.id.tv_negative_button)
    private val tvPositiveButton: TextView by lazyDialogView(R.id.tv_positive_button)
    private val ivClose: ImageView by lazyDialogView(R.id.iv_close)

    private var mode = Mode.STEP_1
    var onExitApp: () -> Unit = { }
    var onAgreed: () -> Unit = { }


    // Color of the clickable privacy links
    private val highlightColor = 0xFF0F8FFF.toInt()

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    /**
     * The callback runs before dismissal, and this path is the same in both steps.
     */
    private fun confirmAgreed() {
        onAgreed()
        this.dismissDialog()
    }

    private fun bindClickListeners() {
        val ctx = AppContextHolder.ctx()
        tvContent.text = ctx.getString(R.string.kids_protect_desc, AppInfo.appName)
        tvNegativeButton.setText(R.string.age_not_reach_14)
        tvPositiveButton.setText(R.string.age_reach_14)
        ivClose.setOnClickListener(this)
        tvNegativeButton.setOnClickListener(this)
        tvPositiveButton.setOnClickListener(this)
    }

    /**
     * The close icon and negative button share this path, so in the first step either one leads to
     * the underage notice instead of closing.
     */
    private fun advanceStep() {
        when (mode) {
            Mode.STEP_1 -> {
                mode = Mode.STEP_2
                setupPrivacyText()
            }
            Mode.STEP_2 -> onExitApp()
        }
    }

    private fun setupPrivacyText() {
        val ctx = AppContextHolder.ctx()
        val userPrivacy = ctx.getString(R.string.kids_protect_privacy_text, AppInfo.appName)
        val kidsPrivacy = ctx.getString(R.string.kids_protect_kids_privacy_text )
        // Both link texts are formatted into the notice first and then located by indexOf. Each
        // span covers only the first occurrence of its text, and the format string must contain
        // both, because a -1 start would make setSpan throw.
        val content = ctx.getString(R.string.kids_protect_desc_for_underage, userPrivacy, kidsPrivacy)
        val span = SpannableString(content)
        val userPrivacyStart = content.indexOf(userPrivacy)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Clicks that ClickGuard reports as too fast are dropped, the same as in the
                // button handler.
                if (!ClickGuard.isFastClick()) {
                    PermissionUtil.showPrivacyPolicy()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = highlightColor
                ds.isUnderlineText = false
            }
        }, userPrivacyStart, userPrivacyStart + userPrivacy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val kidsPrivacyStart = content.indexOf(kidsPrivacy)
        span.setSpan( object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (!ClickGuard.isFastClick()) {
                    PermissionUtil.showKidsPrivacy()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = highlightColor
                ds.isUnderlineText = false
            }
        }, kidsPrivacyStart, kidsPrivacyStart + kidsPrivacy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // A zero highlight color hides the selection background shown behind a pressed link. The
        // LinkMovementMethod set below is what lets the ClickableSpans receive taps at all.
        tvContent.highlightColor = 0
        tvContent.setText(span, TextView.BufferType.SPANNABLE)
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        tvNegativeButton.setText(R.string.exit_app)
        tvPositiveButton.setText(R.string.guardian_agreed)
    }
    
    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.CENTER)
            // With a transparent window background the window paints nothing around the inflated
            // layout, which gets full screen width and wraps its height.
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparent))
        }
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_kids_protect, null, false)
        setContentView(contentView, ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        bindClickListeners()
        super.show()
    }

    override fun onClick(v: View?) {
        // A null view, or an id other than these three, falls through without any action.
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            R.id.iv_close, R.id.tv_negative_button -> advanceStep()
            R.id.tv_positive_button -> confirmAgreed()
        }
    }
}
