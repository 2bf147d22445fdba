/*
 * A single order entry whose fields are all mutable and default to empty strings or zero, with the
 * two limited-time fields bound to explicit JSON keys through Gson.
 */
package com.smart.scan.report

import com.google.gson.annotations.SerializedName
import com.lib.base.annotation.NotProguard

@NotProguard
data class OrderData(var orderNo: String? = "",
                     var amount: Int = 0,
                     var payAt: String? = "",
                     var vipType: String? = "",
                     var source: String? = "",
                     var isFirst: String? = "",
                     var tabType: String? = "",
                     @SerializedName("isLimitedTime") var isLimitedTime: String? = "",
                     @SerializedName("limitedTime") var limitedTimeS: String? = "")
