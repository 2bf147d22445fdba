/*
 * Retrofit GET endpoint delivering feedback configuration as an RxJava Observable aliased
 * RxSingle2.
 */
package com.lib.bizcommon.api

import com.lib.bizcommon.bean.FeedbackConfigData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.GET

interface FeedbackApi {

    @GET("/app/config/feedback")
    fun fetchConfig(): RxSingle2<FeedbackConfigData>

}
