/*
 * Handles the upload response: a failure posts the same record again as an upload message, and a
 * success clears all pending messages and both attempt counters.
 */
package app.report

import android.os.Message
import com.lib.remote.RequestCallback

class ReportRetryCallback(private val record: String) :
    RequestCallback<Any> {
    override fun onFail(i: Int, str: String?) {
        val message = Message.obtain()
        // The same record is resent after the retry delay.
        message.what = ReportHandler.MSG_UPLOAD_RECORD
        message.obj = record
        ReportHandler.sendMessageDelayed(message, ReportHandler.RETRY_DELAY_MS)
    }

    override fun onSuccess(data: Any?) {
        ReportHandler.resetAll(ReportHandler)
    }
}
