/*
 * Shortcut launch step. onCreate either opens the route at once or, for the crop route, first
 * starts the album pick and waits for onActivityResult. Subclasses supply only the path and the
 * feature data. openRoute builds that data with the launching tab type, asks Router.openFeature to
 * open the route, and finishes this activity.
 */
package com.smart.scan.ui.activity.transfer

import android.content.Intent
import android.os.Bundle
import app.listener.REQUEST_CODE_PICK_IMAGE
import app.listener.pickImage
import com.lib.base.actiivty.BaseActivity
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.constant.ActivityRoute
import com.lib.bizcommon.constant.PropertyKey
import com.smart.scan.route.Router

/**
 * Base of the static-shortcut trampolines (T*Activity): each names one feature and the route that
 * serves it; this opens that route through the feature gate and closes itself. The crop route
 * needs a picture, so for it the album opens first and the picked image's uri goes to the route.
 */
abstract class FileTransferActivity : BaseActivity() {

    abstract fun getRouterPath(): String

    abstract fun buildFeatureData(tabType: String): FeatureEntryData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getRouterPath() == ActivityRoute.PATH_CROP) {
            pickImage(this)
        } else {
            openRoute(null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only an OK pick result that carries a uri continues; a cancel, any other request or an
        // empty result just closes the trampoline.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && uri != null) {
            openRoute(mapOf(PropertyKey.URI to uri.toString()))
        } else {
            finish()
        }
    }

    private fun openRoute(params: Map<String, String>?) {
        // Launches without a "tabType" extra are tagged "shortcut".
        val data = buildFeatureData(intent?.getStringExtra("tabType") ?: "shortcut")
        Router.openFeature(data) {
            Router.openActivity(getRouterPath(), data, params)
        }
        // Finishes straight after handing over, whatever the gate decides, so this activity does
        // not stay open behind the feature.
        finish()
    }
}
