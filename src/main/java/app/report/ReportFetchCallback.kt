/*
 * Receives the fetch result for orders needing a report, passing any data to ReportHandler or
 * posting another fetch message after the retry delay.
 */
package app.report

import com.lib.remote.RequestCallback
import com.smart.scan.report.NeedReportData

class ReportFetchCallback : RequestCallback<NeedReportData> {
    override fun onSuccess(data: NeedReportData?) {
        ReportHandler.reportOrdersFrom(ReportHandler, data)
    }

    override fun onFail(i: Int, str: String?) {
        // The handler enforces the attempt cap.
        ReportHandler.sendEmptyMessageDelayed(ReportHandler.MSG_FETCH_REPORT, ReportHandler.RETRY_DELAY_MS)
    }
}
