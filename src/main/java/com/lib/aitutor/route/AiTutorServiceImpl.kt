/*
 * Registers a routed service that loads the AI writing config and the feedback options in the
 * background at application start, then answers other modules' questions: which API paths stream,
 * which scan-result types count as homework, and which screen opens a saved result. Result types
 * are matched as plain strings, and the six types accepted by isHomeworkType are the six that
 * toHomeworkResult routes. Four of those types build the same argument map and differ only in
 * route path, while WRITING_CORRECTION goes through CompositionRouter instead.
 */
package com.lib.aitutor.route

import writingconfig.AiWritingConfigHolder
import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import coroutine.CoroutineScopeFactory
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.aitutor.api.awaitWritingConfig
import com.lib.service_aitutor.IAiTutorService
import com.smart.scan.dao.ScanResultBean
import app.scan.result.toFeatureEntryData
import app.listener.openAct
import composition.CompositionRouter
import app.network.BaseObserver
import com.lib.bizcommon.api.FeedbackApi
import com.lib.bizcommon.bean.FeedbackConfigData
import com.lib.bizcommon.repo.FeedbackRepo
import com.lib.main_service.IMainService
import com.lib.remote.RemoteConfig
import com.lib.remote.RemoteServiceFactory
import io.reactivex.schedulers.Schedulers

@Route(path = "/aitutor/service", name = "AI作业服务")
class AiTutorServiceImpl : IAiTutorService {

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun init(application: Application) {
        super.init(application)
        // Loads the AI writing config and keeps it for later use
        CoroutineLauncher.launch(scope = CoroutineScopeFactory.create(CoroutineDispatchers.main())) {
            val resp = awaitWritingConfig()
            // When the response has no data, the holder keeps whatever config it already had.
            if (resp.data!=null) AiWritingConfigHolder.config = resp.data!!
            // Loads the problem-feedback options the result pages offer and keeps them in
            // FeedbackRepo
            RemoteServiceFactory.create(application, FeedbackApi::class.java, IMainService.opt().optRemoteConfig() as RemoteConfig)
                .fetchConfig().subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<FeedbackConfigData>() {
                    override fun onNext(t: FeedbackConfigData) = FeedbackRepo.instance.saveConfig(t)

                    // Failures are ignored, so FeedbackRepo keeps whatever config it held before.
                    override fun onFailure(code: Int, msg: String?) {}
                })
        }
    }

    /**
     * Api paths whose responses are streamed.
     */
    override val streamingApis: Array<String>
        get() {
        // Each read builds a new array.
        return arrayOf(
            "/app/feature/question/answer",

            "/app/feature/knowledge",
            "/app/feature/writing",

            "/app/feature/writing/correction/chinese",
            "/app/feature/writing/correction/polish",
            "/app/feature/writing/correction/english",

            "/app/feature/homework/correction"
        )
    }

    override fun isHomeworkType(type: String?): Boolean {
        // Null and any other type fall back to the interface's default answer.
        return when (type) {
            "QUESTION_ANSWER" -> true
            "WRITING_CORRECTION" -> true
            "ENGLISH_WRITING" -> true
            "CHINESE_WRITING" -> true
            "ARITHMETIC_CORRECTION" -> true
            "HOMEWORK_CORRECTION" -> true
            else -> super.isHomeworkType(type)
        }
    }

    override fun toHomeworkResult(act: FragmentActivity, item: ScanResultBean, tab: String) {
        // A type with no branch here opens nothing.
        when (item.type) {
            "QUESTION_ANSWER" -> {
                // resultId overwrites any same-named key from the feature-entry map; tabType is
                // added only for a non-empty tab, so with tab "" any tabType already in the map
                // stays.
                val map = item.toFeatureEntryData().toOriginMap().toMutableMap()
                map["resultId"] = item.id.toString()
                if (tab.isNotEmpty()) map["tabType"] = tab
                openAct("/aitutor/activity/questionanswer", map)
            }

            "WRITING_CORRECTION" -> {
                // The activity, the whole item and the tab go straight to the composition module.
                CompositionRouter.openCorrectionPage(act, item, tab)
            }

            "ENGLISH_WRITING", "CHINESE_WRITING" -> {
                val map = item.toFeatureEntryData().toOriginMap().toMutableMap()
                map["resultId"] = item.id.toString()
                if (tab.isNotEmpty()) map["tabType"] = tab
                openAct("/aitutor/activity/aiwritingresult", map)
            }

            "ARITHMETIC_CORRECTION" -> {
                val map = item.toFeatureEntryData().toOriginMap().toMutableMap()
                map["resultId"] = item.id.toString()
                if (tab.isNotEmpty()) map["tabType"] = tab
                openAct("/aitutor/activity/arithmeticcorrection", map)
            }

            "HOMEWORK_CORRECTION" -> {
                val map = item.toFeatureEntryData().toOriginMap().toMutableMap()
                map["resultId"] = item.id.toString()
                if (tab.isNotEmpty()) map["tabType"] = tab
                openAct("/aitutor/activity/homeworkcorrent", map)
            }
        }
    }
}
