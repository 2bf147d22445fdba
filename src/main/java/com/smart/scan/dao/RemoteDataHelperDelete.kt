/*
 * Deletes a scan result's remote copy, skipping beans without a remote ID.
 */
package com.smart.scan.dao

import com.lib.bizcommon.api.deleteOneResult2

internal suspend fun deleteRemoteResult(bean: ScanResultBean) {
    if (!bean.remoteId.isNullOrEmpty()) {
        deleteOneResult2(bean.remoteId.orEmpty())
    }
}
