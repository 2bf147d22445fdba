/*
 * execute does one thing: it calls incrementLaunchCount, so each call adds one to the stored
 * launch count.
 */
package startup

import app.device2.incrementLaunchCount

/**
 * The main screen's first-level delayed work (MainLifecycleObserver runs it 1 s after create):
 * what the start does not need at once.
 */
object DelayedTasks {

    /** Counts this launch (read back by the VIP page and ad parameters as launchCount). */
    @JvmStatic
    fun execute() {
        incrementLaunchCount()
    }
}
