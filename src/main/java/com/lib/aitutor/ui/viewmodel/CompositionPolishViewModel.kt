/*
 * Drives a composition-polishing screen: initialize checks a scan record, reads the composition
 * text from a file, sends it through chinesePolish and reads the reply stream line by line,
 * posting each parsed chunk to polishResult. Loading, failure and stream status are exposed as
 * LiveData and set with postValue, because the work runs on Dispatchers.IO. The status field and
 * statusLiveData are shared by the stream parser's end and error paths, and loading is cleared
 * before the network request starts.
 */
package com.lib.aitutor.ui.viewmodel

import android.text.Editable
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lib.aitutor.api.chinesePolish
import com.lib.aitutor.bean.ChinesePolishData
import com.lib.aitutor.bean.ChinesePolishReqData
import com.lib.aitutor.bean.CompositionData
import com.lib.base.util.FileUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.remote.exception.RemoteCodeException
import com.smart.scan.dao.ScanResultBean
import config.BuildConfig
import errors.toErrorPair
import net.ixsavo.interceptor.ResponseDecodeInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.smart.scan.api.ApiClient
import app.scan.result.toFeatureEntryData
import app.toast.ToastUtils2
import app.util4.ClipboardUtils
import app.util4.GsonUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class CompositionPolishViewModel : BaseViewModel() {
    private var isLoading = false
    /**
     * Starts from isLoading; emitLoading and stopLoading post to it, so observers may see updates
     * later on the main thread.
     */
    private val _loadingState = MutableLiveData(isLoading)
    val loadingState: LiveData<Boolean>
        get() = _loadingState
    private var featureEntry: FeatureEntryData? = null

    private var status: PolishStatus = PolishStatus.START
    /**
     * Starts at START; only the two ERROR paths in parseResponseStream post a new value.
     */
    val statusLiveData = MutableLiveData(status)
    val polishResult = MutableLiveData<ChinesePolishData>()

    private val _failed: MutableLiveData<Boolean> = MutableLiveData()
    val failed: LiveData<Boolean>
        get() = _failed

    private fun emitLoading() {
        _loadingState.postValue(true)
    }

    private fun stopLoading() {
        _loadingState.postValue(false)
    }

    private fun emitFailure() {
        _failed.postValue(true)
    }

    /**
     * Only a record with progress 3 whose data and result files both exist is polished; a null
     * record, any other progress, or an empty or missing path posts failure instead.
     */
    fun initialize(data: ScanResultBean?) {
        emitLoading()
        viewModelScope.launch(Dispatchers.IO) {
            if (data == null) {
                emitFailure()
                return@launch
            }
            featureEntry = data.toFeatureEntryData()

            if (data.progress == 3) {
                if (data.dataFilePath.isNullOrEmpty()
                    || !FileUtils.isFileExists(data.dataFilePath)
                    || data.resFilePath.isNullOrEmpty()
                    || !FileUtils.isFileExists(data.resFilePath)
                ) {
                    emitFailure()
                    return@launch
                }

                // requestPolish reads its text from the result file path.
                requestPolish(data.resFilePath, data)
            } else {
                emitFailure()
            }
        }
    }

    /**
     * A null parse or empty content posts failure and leaves loading as it is; otherwise loading
     * is cleared before polish is awaited.
     */
    private suspend fun requestPolish(dataFilePath: String, bean: ScanResultBean) {
        // Core：获取作文文本数据
        val result = GsonUtils.fromJson(
            FileUtils.readText(dataFilePath),
            CompositionData::class.java
        )

        // 空判断
        if (result == null || TextUtils.isEmpty(result.content)) {
            emitFailure()
            return
        }

        stopLoading()
        polish(ChinesePolishReqData(result.content), bean)
    }

    /**
     * A response that is not ok or has no data stream gets a toast and stops; otherwise the open
     * stream goes to the parser, which closes it.
     */
    private suspend fun polish(postData: ChinesePolishReqData, bean: ScanResultBean) {
        val result = chinesePolish(postData)
        val stream = result.data

        if (!result.isOk || stream == null) {
            hideLoading()
            ToastUtils2.showLongToast("作文润色失败")
            return
        }

        parseResponseStream(stream, bean)
    }

    /**
     * Each line is decoded with the API config, parsed as ChinesePolishData and posted as it
     * arrives, so the observer sees results grow chunk by chunk.
     */
    private fun parseResponseStream(
        it: InputStream,
        bean: ScanResultBean
    ) {
        val isr = InputStreamReader(it)
        val br = BufferedReader(isr)

        try {
            while (true) {
                var line = br.readLine() ?: break

                try {
                    line = ResponseDecodeInterceptor.decode(ApiClient.config(), line)
                } catch (e: RemoteCodeException) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace()
                    }
                    val pair: Pair<Int, String> = e.toErrorPair()
                    if (ApiClient.isFatal(pair.first, pair.second)) {
                        status = PolishStatus.ERROR
                        statusLiveData.postValue(this@CompositionPolishViewModel.status)
                        hideLoading()
                        break
                    }
                }

                if (!TextUtils.isEmpty(line)) {
                    // Lines that parse to null are skipped rather than ending the stream.
                    val result = GsonUtils.fromJson(line, ChinesePolishData::class.java) ?: continue
                    polishResult.postValue(result)

                    // A chunk with finish true marks the field END and stops reading.
                    if (result.finish == true) {
                        status = PolishStatus.END
                        break
                    }
                }
            }
        } catch (t: Throwable) {
            // Any exception while reading or parsing sets ERROR, posts it and asks the user to
            // retry.
            hideLoading()
            status = PolishStatus.ERROR
            statusLiveData.postValue(this@CompositionPolishViewModel.status)
            ToastUtils2.showLongToast("作文润色失败，请稍后重试")
            t.printStackTrace()
        } finally {
            // Runs whether the loop ended by break, end of data or exception.
            it.close()
            isr.close()
            br.close()
        }
    }

    /**
     * Copies the text as it is now and shows a confirmation message.
     */
    fun copyToClipboard(text: Editable) {
        ClipboardUtils.copyTextWithMessage(
            AppContextHolder.getContext(),
            text.toString(),
            "文本已复制到剪贴板"
        )
    }
}
