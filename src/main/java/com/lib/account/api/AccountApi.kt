/*
 * Retrofit interface for two account GET calls, logout and user info, each returned as an
 * Observable.
 */
package com.lib.account.api

import com.lib.account.data.UserInfoData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.GET

public interface AccountApi {

    @GET("/app/user/logout")
    public fun logout():RxSingle2<Any>

    @GET("/app/user/info")
    public fun getUserInfo():RxSingle2<UserInfoData>
}
