/*
 * Reports a successful move by passing the collected Uris to onSuccess, if present.
 */
package com.lib.bizcommon.storage

import android.net.Uri

private suspend fun notifyMoveMultiToGalleryOnUriSuccess(
    callback: ScanStorage.IStorageCallback<List<Uri>>?,
    tarUriList: ArrayList<Uri>
) {
    callback?.onSuccess(tarUriList)
}
