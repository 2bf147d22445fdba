/*
 * Upload endpoints: one POSTs a request and returns UploadUrlData, the other PUTs a RequestBody to
 * a caller-given URL.
 */
package com.lib.bizcommon.api

import com.lib.bizcommon.bean.GetUploadUrlRequestData
import com.lib.bizcommon.bean.UploadUrlData
import io.reactivex.Observable as RxSingle2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface UploadApi {

    @POST("/app/upload/url")
    fun getUploadUrl(@Body body: GetUploadUrlRequestData): RxSingle2<UploadUrlData>

    /**
     * Adds the query pure=1 unless the caller passes another value.
     */
    @PUT
    fun putFile(@Url url: String, @Body file: RequestBody, @Query("pure") pure: String = "1"): RxSingle2<Any>

}
