package app.report

import com.lib.remote.RequestCallback
import com.smart.scan.report.NeedReportData

class ReportFetchCallback : RequestCallback<NeedReportData> {
    override fun onSuccess(data: NeedReportData?) {
        ReportHandler.reportOrdersFrom(ReportHandler, data)
    }

    override fun onFail(i: Int, str: String?) {
        // Same code as MSG_FETCH_REPORT and the 500 ms retry delay. The handler enforces the
        // attempt cap.
        ReportHandler.sendEmptyMessageDelayed(10001, 500L)
    }
}
