/*
 * Asks TrialModeManager on every call with nothing cached, so sharing unblocks as soon as trial
 * mode ends.
 */
package util

import app.trial.TrialModeManager

/**
 * Share gate of the result pages: while the user runs a free trial (TrialModeManager), results
 * are shown but not shared.
 */
object PermissionArrays {
    @JvmStatic
    fun isShareBlocked(): Boolean = TrialModeManager.isTrialMode()
}
