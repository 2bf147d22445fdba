package com.smart.scan.shortcut

import android.text.TextUtils
import com.lib.base.annotation.NotProguard

@NotProguard
data class DynamicShortcutData(
    var id: String? = "",
    var label: String? = "",
    var link: String? = "",
    var icon: String? = "",
) {
    /**
     * An entry needs id, label and link to be non-empty; icon may be empty because a failed load
     * falls back to a default.
     */
    fun valid(): Boolean {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(link)
    }
}
