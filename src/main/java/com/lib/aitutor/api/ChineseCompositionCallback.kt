/*
 * Completes a SingleEmitter from a Retrofit Call for the Chinese composition correction request.
 * Transport failures and non-2xx replies both become a RespWrapper with code -1, while a
 * successful reply passes on the unread body stream.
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
 * [fun apiChineseCompositionCorrect]
 */
class ChineseCompositionCallback(
    private val emitter: SingleEmitter<RespWrapper<InputStream>>
) : Callback<ResponseBody> {
    /**
     * t.message may be null, so msg can be null on this path.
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
        // A null body gives null data; otherwise the receiver owns the stream and must close it.
        emitter.onSuccess(RespWrapper<InputStream>(data = response.body()?.byteStream()))
    }
}
