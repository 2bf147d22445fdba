/*
 * Overrides FileTransferActivity's hooks with the crop route and a FeatureEntryData keyed
 * RECOG_PLANT_REAL, carrying a fixed label and the given tabType.
 */
package com.smart.scan.ui.activity.transfer

import com.lib.bizcommon.bean.FeatureEntryData

class TPlantRecognizeActivity: FileTransferActivity() {

    override fun getRouterPath(): String {
        return "/ar/activity/crop"
    }

    override fun buildFeatureData(tabType: String): FeatureEntryData {
        return FeatureEntryData(
            "RECOG_PLANT_REAL",
            "植物识别",
            tabType
        )
    }
}
