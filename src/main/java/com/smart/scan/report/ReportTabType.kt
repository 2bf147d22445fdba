/*
 * Defines string codes for report tab types: system send, system view, hot launch and cold launch.
 */
package com.smart.scan.report

interface ReportTabType {

    companion object {
        const val SYSTEM_SEND = "syssend"
        const val SYSTEM_VIEW = "sysview"
        const val HOT_LAUNCH = "hotlaunch"
        const val COLD_LAUNCH = "coldlaunch"
    }

}
