/*
 * Request body for featureAuth; featureAuth3 fills all three fields, any may be null.
 */
package com.smart.scan.api.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class FeatureAuthRequestData(
    var type: String? = null,
    var statisticsType: String? = null,
    var fromSType: String? = null
)
