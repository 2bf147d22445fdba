package deviceinfo

import android.app.Application

/**
 * Start of the statistics service: keeps the application for the statistics helpers. The
 * statistics client itself is built, records the launch and commits its events at every start
 * (appinit.SdkInitializer.initAnalytics from the application), also before the privacy consent;
 * the device uid joins the events only once the user has agreed.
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
