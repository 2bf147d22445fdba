/*
 * Names route groups. MAIN, HEALTH and AI_TUTOR match the first segment of ActivityRoute paths, as
 * "ar" does in /ar/activity/main.
 */
package com.lib.bizcommon.constant

interface Group {


    companion object {
        const val CONFIG = "config"
        const val MAIN = "ar"
        const val HEALTH = "health"
        const val AI_TUTOR = "aitutor"
    }
}
