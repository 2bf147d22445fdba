/*
 * Sends a scan result to one of three deep-linked screens. navigateByType picks the screen from
 * the result's type string. Each open method then builds a parameter map and passes the URL built
 * from that map to the main service's deeplink call. The map always holds resultId and the
 * optional tabType. The bean's feature entry data is added to the map last. No state is kept
 * between calls.
 */
package com.lib.aitutor.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import app.listener.DeeplinkRouter
import app.scan.result.toFeatureEntryData
import com.lib.main_service.IMainService
import com.smart.scan.dao.ScanResultBean

class HomeworkCropViewModel : BaseViewModel() {

    fun openArithmeticCorrection(bean: ScanResultBean, tabType: String?) {
        IMainService.getInstance().deeplink(
            DeeplinkRouter.buildUrl(
                "/aitutor/activity/arithmeticcorrection",
                hashMapOf(
                    "resultId" to bean.id.toString(),
                ).apply {
                    // tabType is added only when it is neither null nor empty, so null or ""
                    // leaves the key out of the URL.
                    if (!tabType.isNullOrEmpty()) {
                        this["tabType"] = tabType
                    }
                    // Entry data is merged after resultId and tabType, so any matching key there
                    // replaces them; null entry data adds nothing.
                    this.putAll(bean.toFeatureEntryData()?.toOriginMap() ?: emptyMap())
                }
            )
        )
    }

    fun navigateByType(act: FragmentActivity, bean: ScanResultBean?, tabType: String? = null) {
        // A null bean does nothing.
        if (bean != null) {
            // For example, type "HOMEWORK_CORRECTION" opens the homework screen, while
            // "ARITHMETIC_CORRECTION" opens the arithmetic screen.
            when (bean.type) {
                "ARITHMETIC_CORRECTION" -> {
                    openArithmeticCorrection(bean, tabType)
                }

                "HOMEWORK_CORRECTION" -> {
                    openHomeworkCorrection(bean, tabType)
                }

                "QUESTION_ANSWER" -> {
                    openQuestionAnswer(bean, tabType)
                }

                else -> {
                    // Any unrecognised type falls back to the question-answer screen, exactly like
                    // "QUESTION_ANSWER".
                    openQuestionAnswer(bean, tabType)
                }
            }
        }
    }

    /**
     * tabType defaults to null, so callers may omit it and the tabType key is then left out.
     */
    fun openQuestionAnswer(result: ScanResultBean, tabType: String? = null) {
        IMainService.getInstance().deeplink(
            DeeplinkRouter.buildUrl(
                "/aitutor/activity/questionanswer",
                hashMapOf("resultId" to result.id.toString()).apply {
                    if (!tabType.isNullOrEmpty()) {
                        this["tabType"] = tabType
                    }
                    this.putAll(result.toFeatureEntryData()?.toOriginMap() ?: emptyMap())
                }
            )
        )
    }

    fun openHomeworkCorrection(bean: ScanResultBean, tabType: String?) {
        IMainService.getInstance().deeplink(
            DeeplinkRouter.buildUrl(
                "/aitutor/activity/homeworkcorrent",
                hashMapOf(
                    "resultId" to bean.id.toString(),
                ).apply {
                    if (!tabType.isNullOrEmpty()) {
                        this["tabType"] = tabType
                    }
                    this.putAll(bean.toFeatureEntryData()?.toOriginMap() ?: emptyMap())
                }
            )
        )
    }
}
