package com.lib.account.api

import com.lib.account.data.UserInfoData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.GET
import retrofit2.http.Header

public interface AccountApi {

    /** The ticket of the session it ends, taken when the call is made. */
    @GET("/app/user/logout")
    public fun logout(@Header("Scan-Ticket") ticket: String?):RxSingle2<Any>

    @GET("/app/user/info")
    public fun getUserInfo():RxSingle2<UserInfoData>
}
