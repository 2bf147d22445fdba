/*
 * Shows a non-cancelable bottom dialog with a close icon and three dots that animate on the main
 * thread. show fills the dot list and starts the loop. Each run of updatePoint reveals one more
 * dot and reposts itself after tickLength. dismiss clears every pending message, so the loop stops
 * with the dialog.
 */
package com.lib.aitutor.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.listener.SafeClickListener
import app.util4.ScreenUtils
import com.lib.aitutor.R
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.lazyDialogView
import app.dialog2.BaseDialog

class AnalyzingDialog : BaseDialog {

    companion object {

        fun show(activity: Activity): AnalyzingDialog {
            return AnalyzingDialog(activity).apply {
                show()
            }
        }
    }

    private val ivClose: ImageView by lazyDialogView(R.id.iv_close)
    private val ivPoint1: ImageView by lazyDialogView(R.id.iv_point_1)
    private val ivPoint2: ImageView by lazyDialogView(R.id.iv_point_2)
    private val ivPoint3: ImageView by lazyDialogView(R.id.iv_point_3)

    /**
     * Bound to the main looper so that updatePoint changes views on the UI thread. It reacts only
     * to MESSAGE_TICK.
     */
    private val handler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MESSAGE_TICK) {
                updatePoint()
            }
        }
    }
    /**
     * Filled in initViews, and updatePoint reads its size, so it must hold the dots before the
     * first tick.
     */
    private var points = arrayListOf<View>()
    private val MESSAGE_TICK = 0x33
    /**
     * Delay between ticks, in milliseconds.
     */
    private val tickLength: Long = 500
    private var step: Int = 0

    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        initWindow()
    }


    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.shape_white_bg_top_r19))
        }
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_analyzing, null, false)
        setContentView(
            contentView,
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    // Shows 0..points.size dots in turn and schedules the next tick.
    private fun updatePoint() {
        // Cycles through points.size + 1 states. With three dots, steps 0, 1, 2, 3 and 4 show 0,
        // 1, 2, 3 and 0 dots, so a full cycle takes four ticks, or two seconds.
        val showIndex = step % (points.size + 1)
        for (index in points.indices) {
            points[index].visibility = if (index < showIndex) View.VISIBLE else View.GONE
        }
        step++
        handler.removeMessages(MESSAGE_TICK)
        handler.sendEmptyMessageDelayed(MESSAGE_TICK, tickLength)
    }

    override fun dismiss() {
        // Passing null removes every message and callback, so no tick fires after the dialog is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    private fun initViews() {
        ivClose.setOnClickListener(SafeClickListener{
            dismissDialog()
        })
        // Cleared before adding, so repeated show calls do not list the dots twice.
        points.clear()
        points.add(ivPoint1)
        points.add(ivPoint2)
        points.add(ivPoint3)
        updatePoint()
    }

    override fun show() {
        initViews()
        super.show()
    }
}
