/*
 * Keeps the screen on while the window is shown; a null window is ignored.
 */
package app.util

import android.view.Window
import android.view.WindowManager

fun Window?.keepScreenOn() {
    this?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
