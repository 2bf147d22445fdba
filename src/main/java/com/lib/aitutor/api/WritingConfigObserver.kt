/*
 * Adapts the AI writing configuration Rx request to a SingleEmitter, wrapping either the parsed
 * configuration or the failure code and message in a RespWrapper.
 */
package com.lib.aitutor.api

import com.lib.aitutor.bean.AiWritingConfigData
import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.SingleEmitter
import app.network.BaseObserver

/**
 * 获取配置
 *
 * [fun apiAiWritingConfig]
 */
class WritingConfigObserver(
    private val emitter: SingleEmitter<RespWrapper<AiWritingConfigData>>
) : BaseObserver<AiWritingConfigData>() {
    override fun onNext(t: AiWritingConfigData) {
        emitter.onSuccess(RespWrapper<AiWritingConfigData>(data = t))
    }

    /**
     * The failure is emitted through onSuccess, so the awaiting caller must inspect code instead
     * of catching an exception.
     */
    override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(RespWrapper<AiWritingConfigData>(code = code, msg = msg))
    }
}
