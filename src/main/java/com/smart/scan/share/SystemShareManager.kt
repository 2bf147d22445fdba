/*
 * Thin entry points. Each drops a null list and passes any other list, including an empty one, to
 * the matching ShareHelper call for images, files or uri strings.
 */
package com.smart.scan.share

import android.net.Uri

/**
 * System (ACTION_SEND) share used by the share dialog (share.ui.ShareHelper): gallery image Uris,
 * files copied to the system folders, and other (content/uri string) paths.
 */
object SystemShareManager {

    /** Images saved to the gallery: one image or several. */
    fun shareUris(uris: List<Uri>?) {
        // The elvis return ends the call on a null list, so nothing is shared.
        ShareHelper.shareImages(uris ?: return)
    }

    /** Files copied to the system folders: one file or several. */
    fun shareSystemUris(uris: List<Uri>?) {
        ShareHelper.shareFiles(uris ?: return)
    }

    /** Paths that are not absolute file paths are uri strings. */
    fun shareFilePaths(paths: List<String>?) {
        ShareHelper.shareUriStrings(paths ?: return)
    }
}
