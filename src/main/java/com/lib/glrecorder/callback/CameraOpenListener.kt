/*
 * Declares the callback invoked when a camera has opened successfully.
 */
package com.lib.glrecorder.callback

interface CameraOpenListener {
    fun success()
}
