/*
 * Reads and writes two flags through PreferenceStore in the "debug" and "scan" stores. The
 * response-encryption flag reads true until something writes it.
 */
package app.poster

import app.util4.PreferenceStore

class AppPrefs {
    companion object {

        fun isResponseEncryptEnabled(): Boolean = PreferenceStore.getBoolean("debug", "key_response_encrypt", true)

        fun setResponseEncryptEnabled(enabled: Boolean) {
            PreferenceStore.putBoolean("debug", "key_response_encrypt", enabled)
        }

        /** 仅在未设置过时写入。 */
        fun setResponseEncryptIfAbsent(enabled: Boolean) {
            if (!PreferenceStore.contains("debug", "key_response_encrypt")) {
                setResponseEncryptEnabled(enabled)
            }
        }

        fun markUsed() {
            // Writing 0 marks the function as used; getFuncUsed returns its default 1 until
            // markUsed has run once.
            PreferenceStore.putInt("scan", "key_func_used", 0)
        }

        fun getFuncUsed(): Int = PreferenceStore.getInt("scan", "key_func_used", 1)
    }
}
