/*
 * Runs order reporting on the main looper. A fetch message requests the orders that need a report,
 * and reportOrders sends statistics events for each order and uploads its order number. Failures
 * post messages again after RETRY_DELAY_MS. Separate counters cap fetches and uploads, and only a
 * successful upload, through reset, clears both counters along with every queued message.
 */
package app.report

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.service.ServiceLocator
import com.lib.service.data.WlbEvent
import com.smart.scan.api.ReportRequests
import com.smart.scan.platform.MPlatform
import com.smart.scan.report.NeedReportData
import com.smart.scan.report.OrderData

object ReportHandler : Handler(Looper.getMainLooper()) {
    internal const val MSG_FETCH_REPORT = 10001
    internal const val MSG_UPLOAD_RECORD = 10002

    private const val MAX_ATTEMPTS = 10
    internal const val RETRY_DELAY_MS = 500L

    /**
     * The check is > MAX_ATTEMPTS and runs before the increment, so calls at counts 0 through 10
     * run, eleven in all, and later calls return early until reset.
     */
    private var fetchCount = 0
    /**
     * Every uploadRecord call shares this one counter, whether it comes from reportOrders or a
     * retry message, so all records together get the same eleven-attempt budget.
     */
    private var sendCount = 0

    fun resetAll(handler: ReportHandler) {
        handler.reset()
    }

    fun reportOrdersFrom(handler: ReportHandler, data: NeedReportData?) {
        handler.reportOrders(data)
    }

    fun reset() {
        // Passing null removes every pending message of either kind, including upload retries for
        // other records.
        removeCallbacksAndMessages(null)
        fetchCount = 0
        sendCount = 0
    }

    /** Starts a check for orders that still need reporting. */
    fun checkReport() {
        sendEmptyMessage(MSG_FETCH_REPORT)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_FETCH_REPORT -> fetchReport()
            // obj must be a String or null; any other type throws on this cast.
            MSG_UPLOAD_RECORD -> uploadRecord(msg.obj as String?)
        }
    }

    @Synchronized
    private fun fetchReport() {
        if (fetchCount > MAX_ATTEMPTS) return
        fetchCount++
        ReportRequests.fetchNeedReport(ReportFetchCallback())
    }

    private fun reportOrders(data: NeedReportData?) {
        // If data or orderList is null, the method returns without uploading anything; null
        // entries in the list are skipped.
        val orderList = data?.orderList ?: return
        for (order in orderList) {
            if (order == null) continue

            val commonEvent = WlbEvent.WlbEventBuilder("success")
                .withType("tab")
                .withPageName("pay")
                .withPicId(order.amount.toString())
                .withColumn1(order.vipType)
                .withColumn3(order.orderNo)
                .withSendNow()

            // The build flag decides which event fields carry source and tabType: position and
            // status, or column2 and column4.
            if (MPlatform.isHomeworkBuild) {
                commonEvent.withPosition(order.source)
                    .withStatus(order.tabType)
            } else {
                commonEvent.withColumn2(order.source)
                    .withColumn4(order.tabType)
            }
            ServiceLocator.getStatisticsService().sendEvent(commonEvent.build())

            // This is a string comparison, so null or any value other than "1" sends no extra
            // event.
            if ("1" == order.isFirst) {
                val firstEvent = WlbEvent.WlbEventBuilder("success")
                    .withType("first")
                    .withPageName("pay")
                    .withPicId(order.amount.toString())
                    .withColumn1(order.vipType)
                    .withColumn3(order.orderNo)
                    .withSendNow()
                if (MPlatform.isHomeworkBuild) {
                    firstEvent.withPosition(order.source)
                        .withStatus(order.tabType)
                } else {
                    firstEvent.withColumn2(order.source)
                        .withColumn4(order.tabType)
                }
                ServiceLocator.getStatisticsService().sendEvent(firstEvent.build())
            }

            if ("1" == order.isLimitedTime) {
                val limitedEvent = WlbEvent.WlbEventBuilder("success")
                    .withType("limitedtime")
                    .withPageName("pay")
                    .withPosition(order.limitedTimeS)
                    .withSendNow()
                ServiceLocator.getStatisticsService().sendEvent(limitedEvent.build())
            }
            // This call runs directly, not through a message, so it runs on the thread that
            // delivered the fetch result. It uses one upload attempt per order, even when orderNo
            // is null.
            uploadRecord(order.orderNo)
        }
    }

    // Every call counts as an attempt, even when there is nothing to send
    @Synchronized
    fun uploadRecord(record: String?) {
        if (sendCount > MAX_ATTEMPTS) return
        sendCount++
        if (record == null || record.isEmpty()) return
        ReportRequests.finishReport(record, ReportRetryCallback(record))
    }
}
