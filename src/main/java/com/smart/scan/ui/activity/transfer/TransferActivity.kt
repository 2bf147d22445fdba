/*
 * Relays any launch extras to MainActivity, then finishes at once, so it never stays on the back
 * stack.
 */
package com.smart.scan.ui.activity.transfer

import android.content.Intent
import android.os.Bundle
import com.lib.base.actiivty.BaseActivity
import com.smart.scan.MainActivity

class TransferActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java).apply {
            this@TransferActivity.intent?.extras?.let { putExtras(it) }
            // Together these flags reuse a MainActivity already in the task, clearing what sits
            // above it and handing it this intent through onNewIntent.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
        finish()
    }
}
