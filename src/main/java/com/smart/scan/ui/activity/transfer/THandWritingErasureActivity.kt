/*
 * Overrides FileTransferActivity's hooks with the crop route and a FeatureEntryData keyed
 * HANDWRITE, carrying a fixed label and the given tabType.
 */
package com.smart.scan.ui.activity.transfer

import com.lib.bizcommon.bean.FeatureEntryData

class THandWritingErasureActivity: FileTransferActivity() {

    override fun getRouterPath(): String {
        return "/ar/activity/crop"
    }

    override fun buildFeatureData(tabType: String): FeatureEntryData {
        return FeatureEntryData(
            "HANDWRITE",
            "擦除手写",
            tabType
        )
    }
}
