/*
 * Reports a failed move by calling onFailed on the callback, if present.
 */
package com.lib.bizcommon.storage

import android.net.Uri

private suspend fun notifyMoveMultiToGalleryOnUriFailure(callback: ScanStorage.IStorageCallback<List<Uri>>?) {
    callback?.onFailed()
}
