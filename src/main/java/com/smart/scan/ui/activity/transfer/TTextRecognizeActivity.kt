/*
 * Overrides FileTransferActivity's hooks with the crop route and a FeatureEntryData keyed WORD,
 * carrying a fixed label and the given tabType.
 */
package com.smart.scan.ui.activity.transfer

import com.lib.bizcommon.bean.FeatureEntryData

class TTextRecognizeActivity: FileTransferActivity() {

    override fun getRouterPath(): String {
        return "/ar/activity/crop"
    }

    override fun buildFeatureData(tabType: String): FeatureEntryData {
        return FeatureEntryData(
            "WORD",
            "文字识别",
            tabType
        )
    }
}
