@file:JvmName("FeedbackReporter")

package app.color

import com.lib.bizcommon.bean.FeedbackData
import com.lib.service.data.WlbEvent

import app.service.ServiceLocator

/**
 * Sends a feedback event. helpful is lowercased so any casing maps to one value, and no is sent as
 * its string form.
 */
fun reportHelpfulness(mediaId: String?, data: FeedbackData) {
    ServiceLocator.getStatisticsService().sendEvent(
        WlbEvent(
            actionType = "feedback",
            objectType = mediaId,
            primaryChoice = data.helpful.lowercase(),
            secondaryChoice = data.no.toString()
        )
    )
}

/**
 * Sends the same event as reportHelpfulness, plus the problem type and free text. A null mediaId
 * is passed through unchanged.
 */
fun reportProblem(mediaId: String?, data: FeedbackData) {
    ServiceLocator.getStatisticsService().sendEvent(
        WlbEvent(
            actionType = "feedback",
            objectType = mediaId,
            primaryChoice = data.helpful.lowercase(),
            secondaryChoice = data.no.toString(),
            problemType = data.problem,
            feedbackText = data.feedback
        )
    )
}
