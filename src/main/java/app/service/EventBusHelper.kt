/*
 * Routes posting, registration and unregistration through the default EventBus instance. Every
 * posted event is logged first with its toString form.
 */
package app.service

import app.logging.MagicianLogger
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmStatic

object EventBusHelper {
    @JvmStatic
    fun postEvent(ev: Any) {
        MagicianLogger.debugFormat("EventPoster", "postEvent: " + ev)
        EventBus.getDefault().post(ev)
    }


    @JvmStatic
    fun unregister(o: Any) {
        EventBus.getDefault().unregister(o)
    }

    @JvmStatic
    fun register(o: Any) {
        EventBus.getDefault().register(o)
    }

}
