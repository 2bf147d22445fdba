/*
 * Both entry points take the context from FileDeleter.application, falling back to AppConfig's.
 * headerInfo builds a fresh JSON object on each call, writing missing config values as empty
 * strings. sendEvent maps a WlbEvent's fields onto a prop event of the app's statistics client,
 * dropping the event when there is no client.
 */
package stats

import android.content.Context
import android.util.Log
import app.util4.AppConfig
import com.lib.service.data.WlbEvent
import com.pelvivia.WlbInfoUtils
import com.pelvivia.WlbStatistic
import com.pelvivia.internal.client.ability.IClientImpl
import deviceinfo.FileDeleter
import org.json.JSONObject

/** Sends the app's WlbEvents through the statistics client and gives its header for H5 pages. */
object StatisticsHelper {
    private const val TAG = "StatisticsHelper"

    private fun context(): Context? = FileDeleter.application ?: AppConfig.getContext()

    /** The fields every commit of the app's events carries (project, appKey, channel, version, uid, uuid). */
    @JvmStatic
    fun headerInfo(): JSONObject? {
        // No context gives null rather than a header with partial fields.
        val ctx = context() ?: return null
        return JSONObject()
            .put("project", AppConfig.getProjectName() ?: "")
            .put("appKey", AppConfig.getAppKey() ?: "")
            .put("channel", AppConfig.getResolvedChannel() ?: "")
            .put("version", AppConfig.getVersionName() ?: "")
            .put("uid", WlbInfoUtils.getWlbUid(ctx, ""))
            .put("uuid", WlbInfoUtils.getWlbUUid(ctx, ""))
    }

    /**
     * Sends the event as a prop event named by its actionId: pageName, position, column1 and
     * column2 go to their own fields, every other set field (and the extend map) as extend props.
     * An event marked sendNow is committed at once. Without a client (before consent) the event
     * is only logged.
     */
    @JvmStatic
    fun sendEvent(event: WlbEvent) {
        val client = WlbStatistic.getAppClient(context())
        if (client == null) {
            Log.d(TAG, "no statistics client, dropped: $event")
            return
        }
        val prop = client.newPropEvent(event.actionId)
        event.pageName?.let { prop.pageName(it) }
        event.position?.let { prop.position(it) }
        event.column1?.let { prop.column1(it) }
        event.column2?.let { prop.column2(it) }
        // A linked map keeps these extend props in the listed order. Null fields are skipped so
        // only set values are sent, and the event's own extend map is added after them.
        val extra = linkedMapOf(
            "type" to event.type, "picId" to event.picId, "status" to event.status, "adSource" to event.adSource,
            "taskId" to event.taskId, "left" to event.left, "top" to event.top, "requestType" to event.requestType,
            "presentLink" to event.presentLink, "lastLink" to event.lastLink, "htmlVersion" to event.htmlVersion,
            "column3" to event.column3, "column4" to event.column4, "column5" to event.column5,
        )
        for ((k, v) in extra) if (v != null) prop.addExtendProp(k, v)
        event.extend?.let { prop.addExtendProps(it) }
        prop.send()
        // An immediate commit only happens when the client is an IClientImpl. With any other
        // client type, sendNow has no effect and the event goes out through the normal send.
        if (event.sendNow) (client as? IClientImpl)?.sendNow()
    }
}
