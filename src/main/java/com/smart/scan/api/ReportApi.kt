/*
 * Declares the VIP report endpoints: a POST that marks a report finished and a GET that asks
 * whether a report is needed.
 */
package com.smart.scan.api

import bridge.BridgeParams
import com.smart.scan.report.NeedReportData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ReportApi {
    @POST("/app/vip/finishReport")
    fun finishReport(@Body params: BridgeParams): RxSingle2<Any>

    @GET("/app/vip/needReport")
    fun needReport(): RxSingle2<NeedReportData>
}
