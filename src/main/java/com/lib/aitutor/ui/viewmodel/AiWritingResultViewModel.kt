/*
 * Runs an AI writing result screen: init either restores a saved scan result with its stored
 * articles or writes a new source file and streams a first article. Each request is built from the
 * writing config and feature type, and consumeStream reads the response line by line, decoding and
 * parsing each line and adding its title and content to an Article held in the articles map under
 * its index. After every chunk the map, a list sorted by descending index and the count are
 * posted. When the stream reports finish, all articles are saved to a result file linked to the
 * scan result. Per-article feedback lives in feedbackMap and is serialized into the scan result;
 * loading2 goes true when a request starts and false when it ends.
 */
package com.lib.aitutor.ui.viewmodel

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.smart.scan.api.ApiClient
import errors.toErrorPair
import config.BuildConfig
import appcontext.AppContextHolder
import com.lib.aitutor.R
import com.lib.aitutor.bean.AiWritingData
import com.lib.aitutor.bean.AiWritingReqData
import com.lib.base.util.FileUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.storage.ScanStorage
import com.lib.remote.exception.RemoteCodeException
import com.smart.scan.dao.ScanResultBean
import app.util.toLongOr
import net.ixsavo.interceptor.ResponseDecodeInterceptor
import app.color.reportHelpfulness
import app.color.reportProblem
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.text.isMinorInParentMode
import app.scan.result.FilePathJoiner
import app.scan.result.findById
import app.scan.result.toFeatureEntryData
import app.scan.result.updateResPath
import app.toast.ToastUtils2
import app.util4.ClipboardUtils
import app.util4.GsonUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class AiWritingResultViewModel : BaseViewModel() {

    private val _articleCount = MutableLiveData<Int>()
    val articleCount: LiveData<Int> get() = _articleCount

    private val _articleList = MutableLiveData<List<Article>>()
    val articleList: LiveData<List<Article>> get() = _articleList

    /**
     * Keyed by Article.index; new articles take articles.size as their index, so keys run from 0
     * upward while nothing is removed.
     */
    private val articles = ArrayMap<Int, Article>()
    /**
     * Keyed by article number; marking the same number again replaces the entry but keeps its
     * place in the serialized order.
     */
    private val feedbackMap = LinkedHashMap<Int, FeedbackData>()
    var writingConf: WritingConfData? = null
        private set
    private var subject = ""
    private var scanResult: ScanResultBean? = null
    private var feature: FeatureEntryData = FeatureEntryData()
    /**
     * Called on the IO thread for every streamed chunk; the default does nothing.
     */
    var articleCallback: ArticleCallback = NoOpArticleCallback()
    private val articleMap: MutableLiveData<ArrayMap<Int, Article>> = MutableLiveData();

    private val _loading2 = MutableLiveData<Boolean>()
    val loading2: LiveData<Boolean> get() = _loading2


    fun copyArticle(indexId: Int) {
        // Copying is refused with a toast while parent authorization is pending for a minor.
        if (isMinorInParentMode()) {
            ToastUtils2.showShortToast(R.string.please_do_parent_auth_first)
            return
        }
        val article = getArticle(indexId);


        val copyContent =
            StringBuilder().append(article?.title ?: "").append("\n")
                .append(article?.optContent())

        ClipboardUtils.copyTextWithMessage(AppContextHolder.context, copyContent, "复制成功")
    }

    /**
     * Replaces any earlier feedback for this number, persists the whole map, then reports with the
     * feature's statistics type.
     */
    fun markUnhelpful(no: Int, problem: String, feedback: String) {
        val feedbackData = FeedbackData(no, FeedbackStatus.UNHELPFUL.toString(), problem, feedback)
        feedbackMap[no] = feedbackData
        saveFeedbacks()
        reportProblem(feature.statisticsType, feedbackData)
    }

    fun getFeedback(no: Int): FeedbackData? = feedbackMap[no]

    /**
     * Rebuilds the map from the scan result's feedback JSON; a missing scan result or unparsable
     * list leaves it empty, and for duplicate numbers the last entry wins.
     */
    private fun restoreFeedbacks() {
        feedbackMap.clear()
        val list = GsonUtils.parseList(scanResult?.feedback, FeedbackData::class.java)
        if (list != null) {
            for (item in list) {
                feedbackMap[item.no] = item
            }
        }
    }

    fun markHelpful(no: Int) {
        val feedback = FeedbackData(no, FeedbackStatus.HELPFUL.toString())
        feedbackMap[no] = feedback
        saveFeedbacks()
        reportHelpfulness(feature.statisticsType, feedback)
    }

    /**
     * The first article always gets index 0 and parentIndex -1, a value no article index can take.
     */
    private suspend fun startWriting(subject: String) {
        val article = Article()
        article.index = 0
        article.parentIndex = -1
        article.subject = subject
        requestArticle(article)
    }


    private fun consumeStream(feature: FeatureEntryData, article: Article, stream: InputStream) {
        val isr = InputStreamReader(stream)
        val reader = BufferedReader(isr)
        // Content is cleared and finish reset so a reused Article starts streaming from nothing.
        article.resetContent()
        article.finish = false
        try {
            var line: String? = ""
            do {
                line = reader.readLine()
                // End of stream without a finish marker returns early, skipping saveResult; the
                // finally block still ends loading.
                if (line == null) return
                // A finished article stops the read, so finishArticle called elsewhere also halts
                // this loop at the next line.
                if (article.finish) return
                try {
                    line = ResponseDecodeInterceptor.decode(ApiClient.getConfig(), line)
                } catch (e: RemoteCodeException) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace()
                    }
                    // Only when handleError reports the error as handled does writing stop;
                    // otherwise the undecoded line goes on to JSON parsing.
                    val pair = e.toErrorPair()
                    if (ApiClient.handleError(
                            pair.first, pair.second, statisticsType = feature.statisticsType,
                            tabType = feature.tabType
                        )
                    ) {
                        ToastUtils2.showLongToast("创作失败，请稍后重试")
                        finishArticle(article)
                        return
                    }
                }
                val data = GsonUtils.fromJson(line, AiWritingData::class.java)
                val title = data.title
                if (!title.isNullOrEmpty()) {
                    article.title = title
                }

                val content = data.content
                // Blank chunks are only kept once the article already has visible text
                if (!content.isNullOrEmpty() && (content.isNotBlank() || article.contentNotBlank())) {
                    article.appendContent(content)
                }
                // The article is stored on its first line, so it appears in the list before any
                // content arrives.
                articles[article.index] = article
                articleCallback.onArticleUpdate(article)
                articleMap.postValue(articles)
                // Highest index first, so the newest article leads the list.
                _articleList.postValue(articles.values.sortedByDescending { it.index })
                _articleCount.postValue(articles.size)
            } while (data.finish != true)
            // Saving happens only on this path, after a chunk with finish == true.
            finishArticle(article)
            saveResult(feature)
        } catch (e: Throwable) {
            ToastUtils2.showLongToast("创作失败，请稍后重试")
            e.printStackTrace()
            finishArticle(article)
        } finally {
            stream.close()
            isr.close()
            reader.close()
            finishArticle(article)
        }
    }

    /**
     * The word count is always sent; language plus writing type apply only to CHINESE_WRITING,
     * language plus grade only to ENGLISH_WRITING, and other types leave those fields unset.
     */
    private fun buildRequest(subject: String): AiWritingReqData {
        val req = AiWritingReqData()
        req.subject = subject
        req.word = writingConf?.wordCount?.use ?: ""
        val type = feature.type
        if (type == "CHINESE_WRITING") {
            req.language = "zh"
            req.type = writingConf?.writingType?.use ?: ""
        } else if (type == "ENGLISH_WRITING") {
            req.language = "en"
            req.grade = writingConf?.grade?.use ?: ""
        }
        return req
    }


    /**
     * Runs on IO. Subject and config come from the source file at filePath; returns true only when
     * resFilePath is non-blank and parses, and only then are articles merged in with putAll and
     * feedback restored.
     */
    private suspend fun parseResultData(scanResult: ScanResultBean): Boolean {
        var hasResultData = false
        withContext(Dispatchers.IO) {
            val source =
                GsonUtils.fromJson(FileUtils.readFile(scanResult.filePath), AiWritingSrcData::class.java)
            if (source != null) {
                subject = source.subject
                writingConf = source.conf
            }
            val path = scanResult.resFilePath
            if (path.isNullOrBlank()) {
                return@withContext
            }

            val resultData =
                GsonUtils.fromJson(FileUtils.readFile(path), AiWritingResultData::class.java)
                    ?: return@withContext
            hasResultData = true
            resultData.articles?.let { articles.putAll(it) }
            restoreFeedbacks()
            articleMap.postValue(articles)
            _articleList.postValue(articles.values.sortedByDescending { it.index })
            _articleCount.postValue(articles.size)

        }
        return hasResultData
    }

    /**
     * Writes every article, not just the one that finished, to a new file and links its path;
     * without a scan result nothing is saved.
     */
    private fun saveResult(feature: FeatureEntryData) {
        val result = scanResult ?: return
        val content = AiWritingResultData(articles)
        val path1 = ScanStorage.writeTextFile(GsonUtils.convert2Json(content), feature.type, "");
        updateResPath(result, path1)
    }

    /**
     * Setting finish also breaks an active read loop for this article at its next line.
     */
    private fun finishArticle(article: Article) {
        article.finish = true;
        _loading2.postValue(false)
    }


    fun startFreeWriting(parentIndex: Int) {
        val newArticle = Article()
        // Example: with articles 0 and 1 present the new one gets index 2; the subject is copied
        // from the parent, or empty if the parent is missing.
        newArticle.index = articles.size;
        newArticle.parentIndex = parentIndex
        newArticle.subject = getArticle(parentIndex)?.subject ?: ""
        viewModelScope.launch(Dispatchers.IO) {
            requestArticle(newArticle)
        }
    }

    fun startAppendWriting(parentIndex: Int, appendContent: String) {
        val newArticle = Article()
        newArticle.index = articles.size;
        newArticle.parentIndex = parentIndex
        // Example: parent subject "Spring" with appendContent "more detail" sends "Spring\nmore
        // detail".
        newArticle.subject = "${getArticle(parentIndex)?.subject ?: ""}\n${appendContent}"
        viewModelScope.launch(Dispatchers.IO) {
            requestArticle(newArticle)
        }
    }

    /**
     * Without a scan result the feedback stays only in memory.
     */
    private fun saveFeedbacks() {
        scanResult?.feedback = GsonUtils.convert2Json(feedbackMap.values)
        scanResult?.let { FilePathJoiner.save(it) }
    }

    private suspend fun requestArticle(article: Article) {
        // The response body is read as an InputStream; a failed result or missing stream shows a
        // toast and clears loading at once.
        _loading2.postValue(true)
        val writingReq = buildRequest(article.subject)
        val result = com.lib.aitutor.api.writing(writingReq)
        val stream = result.data as InputStream?
        if (result.isOk && stream != null) {
            consumeStream(feature, article, stream)
        } else {
            ToastUtils2.showLongToast("创作失败，请稍后重试")
            _loading2.postValue(false)
        }
    }

    fun getArticle(index: Int): Article? {
        return articles.get(index)
    }

    /**
     * The empty default lets implementers override only when they need updates.
     */
    interface ArticleCallback {
        fun onArticleUpdate(article: Article) {}
    }

    class NoOpArticleCallback : ArticleCallback {
        override fun onArticleUpdate(article: Article) {
            super.onArticleUpdate(article)
        }
    }

    companion object {
        const val TAG = "AiWritingResultViewModel"
    }

    /**
     * An id that does not parse becomes -1. Without a stored result, the given feature, subject
     * and config are written as a .txt source and writing starts. With one, its own feature and
     * stored subject are used, and writing restarts only if no result data was saved.
     */
    fun init(activity: Activity, feature: FeatureEntryData, resultId: String, subject: String, confJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val scanResult = findById(resultId.toLongOr(-1L))
            if (scanResult == null) {
                this@AiWritingResultViewModel.feature = feature
                this@AiWritingResultViewModel.subject = subject;
                this@AiWritingResultViewModel.writingConf = GsonUtils.fromJson(confJson, WritingConfData::class.java)
                val content = AiWritingSrcData(subject, writingConf)
                val path = ScanStorage.writeTextFile(GsonUtils.convert2Json(content), feature.type, ".txt");
                this@AiWritingResultViewModel.scanResult = FilePathJoiner.createFromPath(path, feature, 2)

                startWriting(subject);
            } else {
                this@AiWritingResultViewModel.scanResult = scanResult
                this@AiWritingResultViewModel.feature = scanResult.toFeatureEntryData();
                val hasResultData = parseResultData(scanResult)
                if (!hasResultData) {
                    startWriting(this@AiWritingResultViewModel.subject);
                }
            }
        }
    }

    /**
     * Under 1 gives an empty list and exactly 1 gives ["范文1"]; larger totals count down, e.g. 3
     * gives 范文3, 范文2, 范文1, like articleList's descending order.
     */
    fun buildSampleTitles(total: Int): List<String> {
        if (total < 1) {
            return emptyList()
        } else if (total < 2) {
            return listOf("范文1")
        } else {
            val samples = ArrayList<String>()
            for (i in total downTo 1) {
                samples.add("范文" + i)
            }
            return samples
        }
    }

}
