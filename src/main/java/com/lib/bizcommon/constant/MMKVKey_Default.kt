/*
 * Holds storage key strings. KEY_GUIDE_SHOWED ends in an underscore, while KEY_RESULTS_SYNC_TIME
 * does not.
 */
package com.lib.bizcommon.constant

interface MMKVKey_Default {

    companion object {
        const val KEY_GUIDE_SHOWED = "key_guide_showed_"
        const val KEY_RESULTS_SYNC_TIME = "key_results_sync_time"
    }
}
