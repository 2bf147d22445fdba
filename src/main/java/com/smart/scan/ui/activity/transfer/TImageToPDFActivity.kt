/*
 * Overrides FileTransferActivity's hooks with the crop route and a FeatureEntryData keyed PDF,
 * carrying a fixed label and the given tabType.
 */
package com.smart.scan.ui.activity.transfer

import com.lib.bizcommon.bean.FeatureEntryData

class TImageToPDFActivity: FileTransferActivity() {

    override fun getRouterPath(): String {
        return "/ar/activity/crop"
    }

    override fun buildFeatureData(tabType: String): FeatureEntryData {
        return FeatureEntryData(
            "PDF",
            "图片转PDF",
            tabType
        )
    }
}
