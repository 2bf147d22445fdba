/*
 * Provides a modal loading dialog built on Dialog. Every constructor ends in setupViews, which
 * inflates the loading layout at wrap-content size and makes the dialog non-cancelable. show and
 * dismiss print and swallow any exception, and the companion factory creates and shows a dialog
 * unless the context is a destroyed activity.
 */
package app.color

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lib.aitutor.R

import kotlin.jvm.JvmStatic

class LoadingDialog : Dialog {

    constructor(context: Context) : this(context, R.style.Dialog_Loading)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupViews()
    }

    override fun show() {
        // Any exception from the framework is printed and swallowed, so callers never learn that
        // the dialog failed to appear.
        try {
            super.show()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    fun setupViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        setContentView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        // This runs after the cancelable argument has reached Dialog, so the dialog is still
        // non-cancelable when true was passed.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    constructor(context: Context, cancelable: Boolean)
            : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, listener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, listener) {
        setupViews()
    }

    companion object {
        @JvmStatic
        fun showLoading(context: Context): LoadingDialog? {
            // Callers must handle null here. Only Activity contexts are checked; any other context
            // is used as given.
            if (context is Activity && context.isDestroyed) {
                return null
            }
            val dialog = LoadingDialog(context)
            dialog.show()
            return dialog
        }
    }
}
