package com.smart.scan.ui.activity.transfer

import android.os.Bundle
import com.lib.base.actiivty.BaseActivity
import com.lib.bizcommon.bean.FeatureEntryData
import com.smart.scan.route.Router

/**
 * Base of the static-shortcut trampolines (T*Activity): each names one feature and the route that
 * serves it; this opens that route through the feature gate and closes itself.
 */
abstract class FileTransferActivity : BaseActivity() {

    abstract fun getRouterPath(): String

    abstract fun buildFeatureData(tabType: String): FeatureEntryData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = buildFeatureData(intent?.getStringExtra("tabType") ?: "shortcut")
        Router.openFeature(data) {
            Router.openActivity(getRouterPath(), data)
        }
        finish()
    }
}
