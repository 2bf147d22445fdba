/*
 * Wraps AccountApi calls in Rx subscriptions and relays each outcome to a RequestCallback. Every
 * call builds a fresh AccountApi through createApi and runs the request on the io scheduler. On
 * success or failure it calls the matching callback method and then onCompleted. logout2 delivers
 * its callbacks on an io thread, while fetchUserInfo, and login2 which delegates to it, deliver on
 * the Android main thread.
 */
package com.lib.account.api

import io.reactivex.schedulers.Schedulers as RxSchedulers
import app.network.BaseObserver
import app.service.ServiceLocator
import app.util4.AppConfig
import com.lib.account.data.UserInfoData
import com.lib.main_service.IMainService
import com.lib.remote.RemoteConfig
import com.lib.remote.RemoteServiceFactory
import com.lib.remote.RequestCallback
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers

public object AccountService {

    @JvmStatic
    public fun logout2(callback: RequestCallback<Any?>) {

        // observeOn io means the callback runs off the main thread, so callback code must not
        // touch views directly.
        createApi().logout().subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.io()).subscribe(object : BaseObserver<Any>() {
            override fun onFailure(code: Int, message: String?) {
                callback.onFail(code, message)
                callback.onCompleted()
            }

            override fun onNext(t: Any) {
                callback.onSuccess(t)
                callback.onCompleted()
            }
        })
    }


    @JvmStatic
    public fun fetchUserInfo(callback: RequestCallback<UserInfoData>, checkReport: Boolean = true) {
        createApi().getUserInfo().subscribeOn(RxSchedulers.io()).observeOn(MainThreadSchedulers.mainThread()).subscribe(
                object : BaseObserver<UserInfoData>() {

                    override fun onNext(t: UserInfoData) {
                        callback.onSuccess(t)
                        // Runs only on success, and only after the caller's onSuccess has
                        // returned.
                        ServiceLocator.getStatisticsService().setFirstGetUidIsEmpty();
                        // checkReport defaults to true, so login2 always triggers the report
                        // check; pass false to skip it.
                        if (checkReport) {
                            IMainService.getInstance().checkReport()
                        }
                        callback.onCompleted()
                    }

                    override fun onFailure(code: Int, message: String?) {
                        callback.onFail(code, message)
                        callback.onCompleted()
                    }
                }
        )
    }

    /** After a login: the user info the new ticket gives (the same request as fetchUserInfo). */
    @JvmStatic
    public fun login2(callback: RequestCallback<UserInfoData>) {
        fetchUserInfo(callback)
    }

    /**
     * Builds a new proxy on every call; the cast throws if optRemoteConfig returns null or
     * anything that is not a RemoteConfig.
     */
    fun createApi(): AccountApi {
        return RemoteServiceFactory.create(
                AppConfig.getContext(),
                AccountApi::class.java,
                IMainService.getInstance().optRemoteConfig() as RemoteConfig)
    }
}
