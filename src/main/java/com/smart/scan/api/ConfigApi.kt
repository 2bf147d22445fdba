/*
 * Declares the configuration endpoints for the mine page, tools, home index and tutorials as GET
 * calls, plus a POST that sends FeatureAuthRequestData for feature authorization. RxSingle2 is an
 * alias for io.reactivex.Observable, and instances come from ApiProvider.apiFactory.configApi.
 */
package com.smart.scan.api

import com.smart.scan.api.bean.FeatureAuthRequestData
import com.smart.scan.api.bean.MineInfoData
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.homepage.tutorial.data.TutorialInfoData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ConfigApi {
    @GET("/app/config/mine")
    fun getMineInfo(): RxSingle2<MineInfoData>

    @GET("/app/config/tools")
    fun getToolsInfo(): RxSingle2<ToolInfoEntity>

    @GET("/app/config/index")
    fun getHomeConfig(): RxSingle2<HomeInfoEntity>

    @GET("/app/config/tutorials")
    fun getTutorialInfo(): RxSingle2<TutorialInfoData>

    @POST("/app/feature/auth")
    fun featureAuth(@Body params: FeatureAuthRequestData): RxSingle2<Any>
}
