/*
 * Overrides FileTransferActivity's hooks with the file-pick route and a FeatureEntryData keyed
 * DOC_PDF_PPT, carrying a fixed label and the given tabType.
 */
package com.smart.scan.ui.activity.transfer

import com.lib.bizcommon.bean.FeatureEntryData

class TPDFToPPTActivity: FileTransferActivity() {

    override fun getRouterPath(): String {
        return "/ar/activity/filepick"
    }

    override fun buildFeatureData(tabType: String): FeatureEntryData {
        return FeatureEntryData(
            "DOC_PDF_PPT",
            "PDF转PPT",
            tabType
        )
    }
}
