/*
 * Holds one key string, KEY_CONFIG, whose value is its constant name in lower case.
 */
package com.lib.bizcommon.constant

interface MMKVKey_Feedback {

    companion object {
        const val KEY_CONFIG = "key_config"
    }
}
