/*
 * Holds one Application reference in a static property that only init writes.
 */
package deviceinfo

import android.app.Application

/**
 * Start of the statistics service: keeps the application for the statistics helpers. The
 * statistics client itself is built and records the launch only once the privacy consent is
 * accepted (appinit.SdkInitializer.initAnalytics: on the consent, and from the application at
 * later starts), so a declined consent sends nothing.
 */
object FileDeleter {
    /**
     * Volatile so that other threads see the value init set; it is null before init runs.
     */
    @Volatile
    @JvmStatic
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
