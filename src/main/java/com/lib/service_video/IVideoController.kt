/*
 * Declares how callers drive one video player: load a URL, play, pause, seek, rotate, attach a
 * listener, forward lifecycle events and query timing.
 */
package com.lib.service_video

interface IVideoController {
    fun prepare(url: String?)
    fun resume()
    fun pause()
    fun updateVideoRotation(rotation: Float)
    fun seekTo(msc: Int)
    fun setVideoListener(listener: IVideoListener?)
    val isPlaying: Boolean
    /**
     * 总播放时长
     */
    val totalTime: String
    /**
     * 已播放时长
     */
    val playedTime: String
    fun onPause()
    fun onResume()
    fun onDestroy()
    val isVideoPrepared: Boolean
}
