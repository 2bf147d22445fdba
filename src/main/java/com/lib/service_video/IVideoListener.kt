/*
 * Callbacks a video player reports: setup, readiness, progress, buffering, errors and clicks.
 */
package com.lib.service_video

interface IVideoListener {
    fun onInit()
    fun onVideoPrepared()
    fun onPlayProgressUpdated(progress: Int)
    fun onBufferUpdated(percent: Int)
    fun onVideoError()
    fun onClicked()
}
