/*
 * Holds one storage name, FEEDBACK, whose value is its constant name in lower case.
 */
package com.lib.bizcommon.constant

interface MMKVName {

    companion object {
        const val FEEDBACK = "feedback"
    }
}
