package com.lib.aitutor.api

import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.SingleEmitter
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * [fun apiWriting]
 */
class WritingCallback(
    private val emitter: SingleEmitter<RespWrapper<InputStream>>
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Failure is wrapped as code -1 and emitted via onSuccess so the coroutine resumes
        // normally.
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
        // The stream stays open after emission; whoever receives data must close it.
        emitter.onSuccess(RespWrapper<InputStream>(data = response.body()?.byteStream()))
    }
}
