/*
 * Retrofit interface for the AI tutor backend, with two call styles. Config, picture-to-word,
 * adult authentication and math correction return an RxJava Observable that emits one parsed
 * response. The answer, correction and writing endpoints return a @Streaming Call<ResponseBody>,
 * and the caller must execute or enqueue that call, read the body as it arrives, and close it.
 */
package com.lib.aitutor.api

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
import io.reactivex.Observable as RxSingle
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming

interface AiTutorApi {
    @GET("/app/config/writing")
    fun getWritingConfig(): RxSingle<AiWritingConfigData>

    @POST("/app/feature/recogWordMulti")
    fun picToWord(@Body req: PicToWordReqData): RxSingle<PicToWordResponseData>

    @POST("/app/feature/knowledge")
    @Streaming
    fun knowledge(@Body req: KnowledgeReqData): Call<ResponseBody>

    @POST("/app/feature/question/answer")
    @Streaming
    fun questionAnswer(@Body req: QuestionAnswerReqData): Call<ResponseBody>

    @POST("/app/feature/writing/correction/chinese")
    @Streaming
    fun chineseCompositionCorrect(@Body req: ChineseCompositionReqData): Call<ResponseBody>

    @POST("/app/feature/writing/correction/polish")
    @Streaming
    fun chineseCompositionPolish(@Body req: ChinesePolishReqData): Call<ResponseBody>

    @POST("/app/feature/writing/correction/english")
    @Streaming
    fun englishCompositionCorrect(@Body req: EnglishCompositionReqData): Call<ResponseBody>

    @POST("/app/feature/writing")
    @Streaming
    fun writing(@Body req: AiWritingReqData): Call<ResponseBody>

    /**
     * Uses the same request bean as questionAnswer.
     */
    @POST("/app/feature/homework/correction")
    @Streaming
    fun homeworkCorrection(@Body req: QuestionAnswerReqData): Call<ResponseBody>

    @POST("/app/user/adult")
    fun adultAuth(@Body req: AdultAuthReqData): RxSingle<Any>

    /**
     * Takes its fields as a plain string map rather than a request bean, so the caller supplies
     * the key names.
     */
    @POST("/app/feature/math")
    fun apiArithmeticCorrection(@Body params: Map<String, String>): RxSingle<ArithmeticCorrectionData>
}
