/*
 * Wraps the ReportApi calls in callback form. Each request subscribes on the io scheduler and
 * forwards the BaseObserver result to a RequestCallback. Both paths call onSuccess or onFail first
 * and then onCompleted, so completion always follows the outcome.
 */
package com.smart.scan.api

import bridge.BridgeParams
import com.lib.remote.RequestCallback
import com.smart.scan.report.NeedReportData
import app.network.BaseObserver
import io.reactivex.schedulers.Schedulers as RxSchedulers

object ReportRequests {
    @JvmStatic
    fun finishReport(orderNo: String, callback: RequestCallback<Any>) {
        val reportApi = ApiProvider.apiFactory.reportApi
        // The request body carries only the orderNo.
        val params = BridgeParams()
        params.put("orderNo", orderNo)
        // Because of observeOn(io), the callback runs on a background io thread, so a caller that
        // touches UI must switch threads itself.
        reportApi.finishReport(params)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.io())
            .subscribe(object : BaseObserver<Any>() {
                public override fun onFailure(code: Int, msg: String?) {
                    callback.onFail(code, msg)
                    callback.onCompleted()
                }

                public override fun onNext(t: Any) {
                    callback.onSuccess(t)
                    callback.onCompleted()
                }
            })
    }

    @JvmStatic
    fun fetchNeedReport(callback: RequestCallback<NeedReportData>) {
        ApiProvider.apiFactory.reportApi.needReport()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.io())
            .subscribe(object : BaseObserver<NeedReportData>() {
                public override fun onNext(t: NeedReportData) {
                    callback.onSuccess(t)
                    callback.onCompleted()
                }

                public override fun onFailure(code: Int, msg: String?) {
                    callback.onFail(code, msg)
                    callback.onCompleted()
                }
            })
    }
}
