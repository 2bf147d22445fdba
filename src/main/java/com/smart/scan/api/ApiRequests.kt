/*
 * Turns remote calls into plain RequestCallback results instead of Rx streams. Each fetch
 * subscribes on the io scheduler and observes on the Android main thread, so callbacks run on the
 * UI thread; featureAuth3 instead takes its schedulers from li11l1i_2 and lI111lli_2. Home, mine
 * and tools responses are pruned with filterEmpty before they reach the caller. fetchHomeInfo
 * records whether a statistics uid exists, and fetchHomeConfigOnce reads that flag to decide
 * whether to fetch at all.
 */
package com.smart.scan.api

import I1il.li11l1i_2
import io.reactivex.schedulers.Schedulers
import app.network.BaseObserver
import bridge.BridgeParams
import app.service.EventBusHelper
import app.service.ServiceLocator
import app.util4.PreferenceStore
import com.lib.remote.RequestCallback
import com.smart.scan.api.bean.FeatureAuthRequestData
import com.smart.scan.api.bean.MineInfoData
import com.smart.scan.homepage.event.HomeConfigEvent
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.homepage.tutorial.data.TutorialInfoData
import home.HomeInfoManager
import l11i111I1.lI111lli_2
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Set by fetchHomeInfo before its request starts, not when it succeeds; once true,
 * fetchHomeConfigOnce returns without fetching until a later fetchHomeInfo clears it.
 */
private var hasUid = false

fun fetchTutorialInfo(requestCallback: RequestCallback<TutorialInfoData?>) {
    // onCompleted follows both onSuccess and onFail, so a caller can put shared cleanup, such as
    // hiding a loader, there.
    ApiClient.service().getTutorialInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<TutorialInfoData>() {
        override fun onNext(t: TutorialInfoData) {
            requestCallback.onSuccess(t)
            requestCallback.onCompleted()
        }

        override fun onFailure(code: Int, message: String?) {
            requestCallback.onFail(code, message)
            requestCallback.onCompleted()
        }
    })
}

fun fetchHomeInfo(requestCallback: RequestCallback<HomeInfoEntity?>) {
    val statisticsService = ServiceLocator.getStatisticsService()
    val uid = statisticsService?.get50Uid()
    // Evaluated on every call, so the flag follows the latest uid; a null statistics service
    // counts as no uid.
    hasUid = !uid.isNullOrBlank()
    ApiClient.service().getHomeConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<HomeInfoEntity>() {
        override fun onNext(t: HomeInfoEntity) {
            // Pruning happens before the callback, so callers only see entries that passed the
            // entity's own filter.
            t.filterEmpty()
            requestCallback.onSuccess(t)
            requestCallback.onCompleted()
        }

        override fun onFailure(code: Int, message: String?) {
            requestCallback.onFail(code, message)
            requestCallback.onCompleted()
        }
    })
}

fun fetchMineInfo(requestCallback: RequestCallback<MineInfoData?>) {
    ApiClient.service().getMineInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<MineInfoData>() {
        override fun onNext(t: MineInfoData) {
            t.filterEmpty()
            requestCallback.onSuccess(t)
            requestCallback.onCompleted()
        }

        override fun onFailure(code: Int, message: String?) {
            requestCallback.onFail(code, message)
            requestCallback.onCompleted()
        }
    })
}

fun fetchHomeConfigOnce() {
    // 已获取到 uid 时不再拉取
    if (hasUid) return
    // Only onSuccess is overridden here, so the save and the event happen only on a successful
    // fetch.
    fetchHomeInfo(object : RequestCallback<HomeInfoEntity?> {

        override fun onSuccess(entity: HomeInfoEntity?) {
            if (entity == null) return
            // The fetch time and the saved entity are both in place before HomeConfigEvent is
            // posted.
            PreferenceStore.putLong("key_fetch_remote_config_time", System.currentTimeMillis())
            HomeInfoManager.saveHomeInfo(entity)
            // 发送首页配置更新事件
            EventBusHelper.postEvent(HomeConfigEvent())
        }
    })
}

fun fetchToolsInfo(requestCallback: RequestCallback<ToolInfoEntity?>) {
    ApiClient.service().getToolsInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ToolInfoEntity>() {
        override fun onNext(t: ToolInfoEntity) {
            t.filterEmpty()
            requestCallback.onSuccess(t)
            requestCallback.onCompleted()
        }

        override fun onFailure(code: Int, message: String?) {
            requestCallback.onFail(code, message)
            requestCallback.onCompleted()
        }
    })
}

/**
 * 绑定邀请码
 */
fun bindInviteCode(inviteCode: String, requestCallback: RequestCallback<Boolean>) {
    // Goes through coreApi rather than service, with the code sent as the single inviteCode entry
    // of a BridgeParams.
    ApiClient.coreApi().bindInviteCode(
        BridgeParams().apply {
            put("inviteCode", inviteCode)
        }
    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
        override fun onFailure(code: Int, message: String?) {
            requestCallback.onFail(code, message)
            requestCallback.onCompleted()
        }

        override fun onNext(t: Any) {
            // The response body is ignored; any emitted value counts as a successful bind.
            requestCallback.onSuccess(true)
            requestCallback.onCompleted()
        }
    })
}

fun featureAuth3(type: String?, statisticsType: String?, from_s_type: String?, requestCallback: RequestCallback<Any>) {
    ApiClient.service().featureAuth(FeatureAuthRequestData(type, statisticsType, from_s_type))
        .subscribeOn(li11l1i_2.IIIl1l1Ii())
        .observeOn(lI111lli_2.lil1i())
        .subscribe(object : BaseObserver<Any>() {
            override fun onFailure(code: Int, message: String?) {
                requestCallback.onFail(code, message)
                requestCallback.onCompleted()
            }

            override fun onNext(t: Any) {
                // Passes the raw response body through untouched, unlike the fetch functions,
                // which filter first.
                requestCallback.onSuccess(t)
                requestCallback.onCompleted()
            }
        })
}

fun featureAuth2(type: String?, statisticsType: String?, requestCallback: RequestCallback<Any>) {
    // Same request with fromSType left null.
    featureAuth3(type, statisticsType, null, requestCallback)
}
