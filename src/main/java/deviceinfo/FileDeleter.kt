package deviceinfo

import android.app.Application

/**
 * Start of the statistics service: keeps the application for the statistics helpers. The
 * statistics client itself is built once the user has agreed to the privacy policy
 * (appinit.SdkInitializer.initAnalytics), so nothing is sent before that.
 */
object FileDeleter {
    @Volatile
    @JvmStatic
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
