/*
 * Completes a SingleEmitter from a Retrofit Call for the Chinese polish request. Transport
 * failures become code -1, but a non-2xx reply keeps its HTTP status and prefers the error body's
 * text over the reason phrase.
 */
package com.lib.aitutor.api

import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.SingleEmitter
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * [fun apiChineseCompositionPolish]
 */
class ChinesePolishCallback(
    private val emitter: SingleEmitter<RespWrapper<InputStream>>
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onSuccess(RespWrapper<InputStream>(code = -1, msg = t.message))
    }

    override fun onResponse(
        call: Call<ResponseBody>, response: Response<ResponseBody>
    ) {
        if (!response.isSuccessful) {
            // Reading the error body can throw, so runCatching falls back to response.message();
            // for example, a 500 reply whose error body reads "busy" yields code 500 and msg
            // "busy".
            val errorMsg = runCatching { response.errorBody()?.string() }.getOrNull() ?: response.message()
            emitter.onSuccess(RespWrapper<InputStream>(code = response.code(), msg = errorMsg))
            return
        }
        // On success the stream is passed on unread, or null data is emitted when there is no
        // body.
        emitter.onSuccess(RespWrapper<InputStream>(data = response.body()?.byteStream()))
    }
}
