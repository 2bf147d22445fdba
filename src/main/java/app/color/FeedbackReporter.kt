/*
 * Records user feedback as "feedback" events through the statistics service from ServiceLocator,
 * using the media id as type, the lowercased helpful value and the number; reportProblem also
 * sends the problem and the feedback text.
 */
@file:JvmName("FeedbackReporter")

package app.color

import com.lib.bizcommon.bean.FeedbackData
import com.lib.service.data.WlbEvent

import app.service.ServiceLocator

fun reportHelpfulness(mediaId: String?, data: FeedbackData) {
    ServiceLocator.getStatisticsService().sendEvent(
        WlbEvent(
            actionId = "feedback",
            type = mediaId,
            column1 = data.helpful.lowercase(),
            column2 = data.no.toString()
        )
    )
}

fun reportProblem(mediaId: String?, data: FeedbackData) {
    ServiceLocator.getStatisticsService().sendEvent(
        WlbEvent(
            actionId = "feedback",
            type = mediaId,
            column1 = data.helpful.lowercase(),
            column2 = data.no.toString(),
            column3 = data.problem,
            column4 = data.feedback
        )
    )
}
