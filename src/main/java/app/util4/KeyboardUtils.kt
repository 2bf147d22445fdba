/*
 * Hides the soft keyboard for whichever view has focus in an Activity or Dialog. Both entry points
 * find the focused view and pass it to hideKeyboardFromView, which clears its focus and asks the
 * InputMethodManager to hide input for its window.
 */
package app.util4

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.JvmStatic

class KeyboardUtils {
    companion object KeyboardHelper {
        /**
         * 根据Activity收起键盘
         */
        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            if (activity == null) {
                return
            }
            val focused = activity.currentFocus
            if (focused != null) {
                hideKeyboardFromView(activity, focused)
            }
        }


        /**
         * 根据弹窗收起键盘
         */
        @JvmStatic
        fun hideDialogKeyboard(dialog: Dialog?,activity: Activity?) {
            if (dialog == null) {
                return
            }
            val focused = dialog.currentFocus
            if (focused != null) {
                // The dialog supplies the focused view, but the activity supplies the
                // InputMethodManager, so a null activity leaves the keyboard open.
                hideKeyboardFromView(activity, focused)
            }
        }

        /**
         * 根据当前视图收起键盘
         */
        fun hideKeyboardFromView(activity: Activity?,view: View) {
            val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
            view.clearFocus()
            if (imm.isActive) {
                try {
                    // A view that is not attached to a window has no token, so nothing is hidden.
                    val token = view.windowToken ?: return
                    imm.hideSoftInputFromWindow(token, 0)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

    }


}
