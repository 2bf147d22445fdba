package app.report

import android.os.Message
import com.lib.remote.RequestCallback

class ReportRetryCallback(private val record: String) :
    RequestCallback<Any> {
    override fun onFail(i: Int, str: String?) {
        val message = Message.obtain()
        // Matches MSG_UPLOAD_RECORD, so the same record is resent after 500 ms.
        message.what = 10002
        message.obj = record
        ReportHandler.sendMessageDelayed(message, 500L)
    }

    override fun onSuccess(data: Any?) {
        // Any success clears both counters and every queued retry, including those for other
        // records.
        ReportHandler.resetAll(ReportHandler)
    }
}
