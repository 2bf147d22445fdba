/*
 * Wraps a click action so that rapid repeat clicks, as judged by ClickGuard, are dropped.
 */
package app.listener

import android.view.View
import app.util4.ClickGuard

/**
 * 防抖View.OnClickListener实现
 */
class SafeClickListener(private val doSth: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        doSth()
    }
}
