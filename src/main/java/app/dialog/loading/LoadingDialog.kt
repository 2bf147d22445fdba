/*
 * Shows a modal loading indicator. Every constructor inflates dialog_loading into a wrap-content
 * window and makes it non-cancelable, and the companion helper creates and shows one for a usable
 * context. show and dismiss print and swallow exceptions from the window system instead of
 * propagating them to the caller.
 */
package app.dialog.loading

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lib.alipay.R

class LoadingDialog : Dialog {
    constructor(context: Context) : this(context, R.style.Dialog_Loading)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupView()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    /**
     * setupView runs after super, so the cancelable argument always ends up false, while the
     * cancel listener stays registered.
     */
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        setupView()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null), ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun showLoading(context: Context?): LoadingDialog? {
            // Returns null for a missing context or a destroyed Activity, so callers must handle a
            // null dialog.
            if (context == null) return null
            if (context is Activity) {
                if (context.isDestroyed) return null
            }

            return LoadingDialog(context).apply {
                show()
            }
        }
    }
}
