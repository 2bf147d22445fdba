/*
 * Overrides FileTransferActivity's hooks with the crop route and a FeatureEntryData keyed TRANS,
 * carrying a fixed label and the given tabType.
 */
package com.smart.scan.ui.activity.transfer

import com.lib.bizcommon.bean.FeatureEntryData

class TImageTransActivity: FileTransferActivity() {

    override fun getRouterPath(): String {
        return "/ar/activity/crop"
    }

    override fun buildFeatureData(tabType: String): FeatureEntryData {
        return FeatureEntryData(
            "TRANS",
            "拍照翻译",
            tabType
        )
    }
}
