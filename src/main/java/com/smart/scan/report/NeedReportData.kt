/*
 * Holds a nullable, mutable list of OrderData entries for reporting.
 */
package com.smart.scan.report

import com.lib.base.annotation.NotProguard

@NotProguard
data class NeedReportData(var orderList: MutableList<OrderData>?)
