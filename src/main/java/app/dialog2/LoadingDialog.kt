/*
 * A loading dialog that cannot be dismissed by the user. Every constructor ends in initView, which
 * inflates the dialog_loading layout as wrap-content content and turns off cancel by back and by
 * outside touch. So the dialog always ends up not cancelable, whatever flag a constructor got. The
 * companion show builds and shows one with the default loading style.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lib.base.R

import kotlin.jvm.JvmStatic

class LoadingDialog : BaseDialog {

    constructor(context: Context) : this(context, R.style.Dialog_Loading)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
            context: Context,
            cancelable: Boolean,
            cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        initView()
    }

    /**
     * Runs after the super constructor, so these settings override any cancelable value already
     * passed to it.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
            .apply {
                setContentView(this, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }


    companion object LoadingDialogFactory {
        @JvmStatic
        fun show(context: Context): LoadingDialog? {
            // Returns null instead of showing on a destroyed Activity, whose window can no longer
            // host a dialog; contexts that are not an Activity are not checked.
            if (context is Activity && context.isDestroyed) return null
            val loadingDialog = LoadingDialog(context)
            loadingDialog.show()
            return loadingDialog
        }


    }
}
