/*
 * Shows the account center screen with a translucent, non-immersive status bar and one
 * cancel-account button. A click that ClickGuard does not flag as too fast starts account
 * cancellation through the account service and then finishes the screen.
 */
package com.smart.scan.homepage.user.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lib.base.actiivty.ImmersiveActivity
import com.smart.scan.R
import com.smart.scan.R.id as ViewIds
import app.service.ServiceLocator
import app.util4.ClickGuard
import app.util4.StatusBarHelper

/**
 * @Description 账户中心
 */
class AccountCenterActivity : ImmersiveActivity() {

    companion object {
        fun onCancelAccountClicked(activity: AccountCenterActivity, v: View) {
            if (ClickGuard.isFastClick())
                return
            ServiceLocator.getAccountService().gotoAccountCancel()
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_account_center)
        initCancelButton()
    }

    /**
     * Must run after setContentView, because the button is looked up in the inflated layout.
     */
    fun initCancelButton () {
        findViewSafe<TextView>(ViewIds.tv_account_cancel).setOnClickListener {
            onCancelAccountClicked(this, it)
        }
    }
}
