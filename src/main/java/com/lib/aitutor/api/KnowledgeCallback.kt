/*
 * Completes a SingleEmitter from a Retrofit Call for the knowledge-retrieval request. Transport
 * errors and non-2xx replies are emitted as code -1 results through onSuccess, and a 2xx reply
 * carries the unread body stream.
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
 * [fun apiKnowledge]
 */
class KnowledgeCallback(
    private val emitter: SingleEmitter<RespWrapper<InputStream>>
) : Callback<ResponseBody> {
    /**
     * The throwable is dropped and only its message is kept, so msg may be null.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onSuccess(RespWrapper<InputStream>(code = -1, msg = t.message))
    }

    override fun onResponse(
        call: Call<ResponseBody>, response: Response<ResponseBody>
    ) {
        // Non-2xx responses become code -1 results, like transport errors.
        if (!response.isSuccessful) {
            emitter.onSuccess(RespWrapper<InputStream>(code = -1, msg = response.message()))
            return
        }
        // A missing body yields null data; otherwise the caller must read and close the stream.
        emitter.onSuccess(RespWrapper<InputStream>(data = response.body()?.byteStream()))
    }
}
