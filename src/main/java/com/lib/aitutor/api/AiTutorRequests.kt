/*
 * Exposes each tutor endpoint of ApiClient.api() as a suspend function that returns a RespWrapper.
 * Each one wraps its request in Single.create and passes the emitter to a callback (for Retrofit
 * Call endpoints) or an observer (for Rx endpoints), then awaits the Single from the coroutine.
 * The callbacks and observers report failures through onSuccess with a code and a message, so
 * callers check the wrapper's code rather than catching an exception for HTTP or transport errors.
 * The streaming endpoints return the raw response byte stream, which the caller reads and closes.
 */
package com.lib.aitutor.api

import androidx.collection.ArrayMap
import com.lib.aitutor.bean.AdultAuthReqData
import com.lib.aitutor.bean.AiWritingConfigData
import com.lib.aitutor.bean.AiWritingReqData
import com.lib.aitutor.bean.ArithmeticCorrectionData
import com.lib.aitutor.bean.ChineseCompositionReqData
import com.lib.aitutor.bean.ChinesePolishReqData
import com.lib.aitutor.bean.EnglishCompositionReqData
import com.lib.aitutor.bean.KnowledgeReqData
import com.lib.aitutor.bean.PicToWordReqData
import com.lib.aitutor.bean.PicToWordResponseData
import com.lib.aitutor.bean.QuestionAnswerReqData
import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import kotlinx.coroutines.rx2.await
import com.smart.scan.api.ApiClient

/**
 * 作业批改接口
 *
 * @param params 请求数据
 * @return 批改结果
 */
suspend fun homeworkCorrection(params: QuestionAnswerReqData): RespWrapper<InputStream> {
    // subscribeOn(io) runs the enqueue call on an IO thread, and observeOn(io) moves delivery of
    // the emitted wrapper onto an IO thread before await resumes the coroutine.
    return Single.create { emitter ->
        ApiClient.api().homeworkCorrection(params).enqueue(HomeworkCorrectionCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 算术批改
 *
 * @param imageBase64 图片的base64
 */
suspend fun arithmeticCorrection(imageBase64: String): RespWrapper<ArithmeticCorrectionData> {
    // The inner request is subscribed inside create, and its observer completes the outer Single.
    // The outer subscribeOn and observeOn govern only where create runs and where the result is
    // re-emitted.
    return Single.create { emitter ->
        val reqData = ArrayMap<String, String>()
        // The body is a one-entry map whose only key is "image", and it holds the caller's Base64
        // string as given.
        reqData["image"] = imageBase64
        ApiClient.api().apiArithmeticCorrection(reqData)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(ArithmeticCorrectionObserver(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 中文作文批改接口
 *
 * @param params 请求数据
 */
suspend fun chineseCompositionCorrect(params: ChineseCompositionReqData): RespWrapper<InputStream> {
    // Uses the same enqueue pattern as homeworkCorrection. A non-2xx reply arrives as code -1 with
    // the HTTP reason phrase.
    return Single.create { emitter ->
        ApiClient.api().chineseCompositionCorrect(params)
            .enqueue(ChineseCompositionCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 中文作文润色接口
 *
 * @param params 请求数据
 */
suspend fun chinesePolish(params: ChinesePolishReqData): RespWrapper<InputStream> {
    // Unlike the other stream endpoints, ChinesePolishCallback reports a failed reply with its
    // real HTTP status, and with the error body text when that can be read.
    return Single.create { emitter ->
        ApiClient.api().chineseCompositionPolish(params)
            .enqueue(ChinesePolishCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 英文作文写作批改接口
 *
 * @param params 请求数据
 */
suspend fun englishCompositionCorrect(params: EnglishCompositionReqData): RespWrapper<InputStream> {
    // A failed reply yields code -1. A success carries the body stream, or null data when the body
    // is absent.
    return Single.create { emitter ->
        ApiClient.api().englishCompositionCorrect(params)
            .enqueue(EnglishCompositionCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 问答接口
 *
 * @param params 请求数据
 */
suspend fun questionAnswer(params: QuestionAnswerReqData): RespWrapper<InputStream> {
    // Takes the same QuestionAnswerReqData type as homeworkCorrection but calls a different
    // endpoint with its own callback.
    return Single.create { emitter ->
        ApiClient.api().questionAnswer(params).enqueue(QuestionAnswerCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * AI 写作API
 *
 * @param params 请求数据
 */
suspend fun writing(params: AiWritingReqData): RespWrapper<InputStream> {
    // The awaited data is an open byte stream from the response, and the caller must consume and
    // close it.
    return Single.create { emitter ->
        ApiClient.api().writing(params).enqueue(WritingCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 图片转文字
 *
 * @param params 请求数据
 */
suspend fun picToWord(params: PicToWordReqData): RespWrapper<PicToWordResponseData> {
    // This is an Rx endpoint, and PicToWordObserver forwards the failure code and message
    // unchanged.
    return Single.create { emitter ->
        ApiClient.api().picToWord(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(PicToWordObserver(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * AI写作配置接口
 */
suspend fun awaitWritingConfig(): RespWrapper<AiWritingConfigData> {
    // Sends no request data, and the configuration arrives as parsed data through
    // WritingConfigObserver.
    return Single.create { emitter ->
        ApiClient.api().getWritingConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(WritingConfigObserver(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 知识检索
 *
 * @param params 请求数据
 */
suspend fun knowledge(params: KnowledgeReqData): RespWrapper<InputStream> {
    // This streaming endpoint maps failures to code -1 in the same way as homeworkCorrection.
    return Single.create { emitter ->
        ApiClient.api().knowledge(params).enqueue(KnowledgeCallback(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}

/**
 * 成年人认证
 *
 * @param params 请求数据
 */
suspend fun adultAuth(params: AdultAuthReqData): RespWrapper<Any> {
    // AdultAuthObserver replaces a null or blank failure message with a fixed default.
    return Single.create { emitter ->
        ApiClient.api().adultAuth(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(AdultAuthObserver(emitter))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
}
