package standin

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import com.lib.service_video.IVideoController
import com.lib.service_video.IVideoListener
import com.lib.service_video.IVideoService

/**
 * Stands in for the video player SDK ("/video/service"): plays on the framework's VideoView,
 * reporting progress in percent of the length twice a second while playing.
 */
class VideoServiceStandIn : IVideoService {
    override fun createVideo(context: Context, container: ViewGroup): IVideoController {
        val view = VideoView(context)
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return VideoController(view)
    }
}

private class VideoController(private val view: VideoView) : IVideoController {
    private var listener: IVideoListener? = null
    private var prepared = false
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val duration = view.duration
            if (duration > 0) listener?.onPlayProgressUpdated(view.currentPosition * 100 / duration)
            listener?.onBufferUpdated(view.bufferPercentage)
            if (view.isPlaying) handler.postDelayed(this, 500)
        }
    }

    init {
        view.setOnPreparedListener {
            prepared = true
            view.start()
            listener?.onVideoPrepared()
            handler.post(tick)
        }
        view.setOnErrorListener { _, _, _ ->
            listener?.onVideoError()
            true
        }
        view.setOnCompletionListener { handler.post(tick) }
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) listener?.onClicked()
            true
        }
    }

    override fun prepare(url: String?) {
        listener?.onInit()
        view.setVideoURI(Uri.parse(url ?: ""))
    }

    override fun resume() {
        view.start()
        handler.post(tick)
    }

    override fun pause() {
        view.pause()
    }

    override fun updateVideoRotation(rotation: Float) {
        view.rotation = rotation
    }

    /** The caller's seek bar runs from 0 to 100: the value is a percentage of the length. */
    override fun seekTo(msc: Int) {
        view.seekTo(view.duration * msc / 100)
    }

    override fun setVideoListener(listener: IVideoListener?) {
        this.listener = listener
    }

    override val isPlaying: Boolean get() = view.isPlaying

    override val totalTime: String get() = format(view.duration)

    override val playedTime: String get() = format(view.currentPosition)

    override fun onPause() {
        view.pause()
    }

    override fun onResume() {
        if (prepared) resume()
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        view.stopPlayback()
    }

    override val isVideoPrepared: Boolean get() = prepared

    private fun format(ms: Int): String = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)
}
