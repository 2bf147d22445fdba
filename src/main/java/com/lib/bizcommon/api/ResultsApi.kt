/*
 * Retrofit endpoints that add, list, change, delete and edit feature results, each sending its
 * request object as the POST body and returning an RxJava Observable aliased RxSingle2.
 */
package com.lib.bizcommon.api

import com.lib.bizcommon.bean.AddOneResultData
import com.lib.bizcommon.bean.AddOneResultReqData
import com.lib.bizcommon.bean.DelOneResultReqData
import com.lib.bizcommon.bean.FetchResultListReqData
import com.lib.bizcommon.bean.ResultListData
import com.lib.bizcommon.bean.UpdateOneResultReqData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.Body
import retrofit2.http.POST

interface ResultsApi {

    @POST("/app/feature/result/add")
    fun addOneResult(@Body body: AddOneResultReqData): RxSingle2<AddOneResultData>

    @POST("/app/feature/result/list")
    fun fetchResultList(@Body body: FetchResultListReqData): RxSingle2<ResultListData>

    /**
     * Takes the same request type and returns the same list type as fetchResultList, but posts to
     * the change path instead.
     */
    @POST("/app/feature/result/change")
    fun fetchChangeResult(@Body body: FetchResultListReqData): RxSingle2<ResultListData>

    @POST("/app/feature/result/delete")
    fun deleteOneResult(@Body body: DelOneResultReqData): RxSingle2<Any>

    @POST("/app/feature/result/edit")
    fun updateOneResult(@Body body: UpdateOneResultReqData): RxSingle2<Boolean>

}
