/*
 * Deletes the server copy of a wrong note by its remote ID, suspending until deleteOneResult2
 * returns.
 */
package com.smart.scan.dao

import com.lib.bizcommon.api.deleteOneResult2

/**
 * Wrong notes share the result delete endpoint; a null or empty remote ID skips the call.
 */
internal suspend fun deleteRemoteWrongNote(bean: WrongNoteBean) {
    if (!bean.remoteId.isNullOrEmpty()) {
        deleteOneResult2(bean.remoteId.orEmpty())
    }
}
