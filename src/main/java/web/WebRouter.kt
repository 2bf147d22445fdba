/*
 * A static entry for Java callers that forwards the url and page config unchanged to the H5
 * service.
 */
package web

import app.service.ServiceLocator
import com.lib.service.data.WebConfig

/** Opens a web page in the app's H5 screen (the web service found through ServiceLocator). */
object WebRouter {

    @JvmStatic
    fun openUrl(url: String?, config: WebConfig?) {
        ServiceLocator.getH5Service().openH5Activity(url, config)
    }
}
