/*
 * Plays a video from a URL on a page that blocks screen capture, and hands rendering and playback
 * to a controller from the video service. onCreate stops with a toast when no service exists.
 * Otherwise it sets up the layout, injects the route argument, starts playback and wires the
 * controls. Lifecycle callbacks are forwarded to the controller. Controller events drive the
 * loading indicator, the time labels, the seek bar and control visibility, and user taps and drags
 * call back into the controller. openVideo checks the network and routes to this page with the
 * URL.
 */
package com.smart.scan.video

import appcontext.AppContextHolder
import router.ServiceRouter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import app.toast.ToastUtils2
import app.image.StreamUtils as NetworkUtils
import app.util4.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.service_video.IVideoController
import com.lib.service_video.IVideoListener
import com.lib.service_video.IVideoService
import com.smart.scan.R
import com.smart.scan.databinding.ActivityVideoBinding
import com.smart.scan.route.ARouterUtils
import java.util.HashMap
import app.util.StringUtils2

@Route(path = "/ar/activity/video", name = "视频页面")
class VideoActivity : ImmersiveActivity() {
    /**
     * Filled from the route argument under VIDEO_URL_KEY. It stays empty when none is passed, and
     * startPlayback treats that as a load failure.
     */
    @JvmField
    @Autowired(name = VIDEO_URL_KEY)
    var videoUrl: String = ""
    lateinit var binding: ActivityVideoBinding
    val loadingViewLazy = lazyActivityViewById<ImageView>(R.id.iv_video_loading)
    /**
     * Null until startPlayback creates it, so every use goes through a safe call and lifecycle
     * forwarding does nothing when playback never started.
     */
    var controller: IVideoController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        // Set before super.onCreate so the window is marked secure before any content shows, which
        // keeps video frames out of screenshots and screen recordings.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, true)
        val videoService = IVideoService.getService()
        if (videoService == null) {
            ToastUtils2.showShortToast("不支持该功能")
            finish()
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)
        StatusBarHelper.applyStatusBarPadding(binding.titleBar)
        // Must run before startPlayback, which reads videoUrl. binding is assigned first because
        // startPlayback and bindListeners both use it.
        ServiceRouter.getInstance().inject(this)
        startPlayback(videoService)
        bindListeners()
    }

    override fun onDestroy() {
        controller?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        controller?.onPause()
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    fun bindListeners() {
        binding.controlLayout.setOnClickListener { onNoOpClick(it) }
        // 更新 SeekBar 监听器
        binding.seekBar.max = 100
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Progress set in code by onPlayProgressUpdated also fires
                // this callback and would otherwise seek on every update.
                if (fromUser) {
                    val targetTime = progress.toLong()
                    controller?.seekTo(targetTime.toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.playButton.setOnClickListener { onPlayPauseClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
    }

    fun startPlayback(videoService: IVideoService) {
        if (videoUrl == null || StringUtils2.isEmpty(videoUrl)) {
            setLoadingVisible(false)
            ToastUtils2.showLongToast(R.string.video_load_failed)
            return
        }
        // The controller renders into videoContainer. The listener is attached before prepare is
        // called, so callbacks raised while preparing reach this page.
        controller = videoService.createVideo(this, binding.videoContainer)
        controller?.setVideoListener(object : IVideoListener {
            override fun onInit() {}
            override fun onVideoPrepared() {
                setLoadingVisible(false)
                // The selected state marks the button as playing, the same state that
                // onPlayPauseClick sets after resume.
                binding.playButton.isSelected = true
                binding.playedTimeText.text = controller?.playedTime ?: ""
                binding.totalTimeText.text = controller?.totalTime ?: ""
            }

            override fun onVideoError() {
                setLoadingVisible(false)
                ToastUtils2.showLongToast(R.string.video_load_failed)
            }

            override fun onPlayProgressUpdated(progress: Int) {
                binding.playedTimeText.text = controller?.playedTime ?: ""
                binding.seekBar.progress = progress
            }

            override fun onBufferUpdated(bufferPercent: Int) {
                binding.seekBar.secondaryProgress = bufferPercent
            }

            override fun onClicked() {
                toggleControlsVisibility()
            }
        })
        controller?.prepare(videoUrl)
    }

    fun toggleControlsVisibility() {
        val isControlsVisible = binding.controlLayout.visibility == View.VISIBLE
        // Controls appear only when they are hidden and the video is prepared, and every other
        // case hides them. A tap before preparation, with controls hidden, leaves them hidden.
        if (!isControlsVisible && controller?.isVideoPrepared == true) {
            binding.topMask.visibility = View.VISIBLE
            binding.controlLayout.visibility = View.VISIBLE
        } else {
            binding.topMask.visibility = View.GONE
            binding.controlLayout.visibility = View.GONE
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onPlayPauseClick(view: View) {
        // The comparison with true treats a null controller as not playing, so the else branch
        // runs.
        if (controller?.isPlaying == true) {
            controller?.pause()
            binding.playButton.isSelected = false
        } else {
            controller?.resume()
            binding.playButton.isSelected = true
        }
    }

    fun getLoadingView(): ImageView {
        return loadingViewLazy.value
    }

    fun setLoadingVisible(visible: Boolean) {
        getLoadingView().visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Makes the control bar swallow taps.
    fun onNoOpClick(view: View) {}

    companion object {
        const val VIDEO_URL_KEY = "videoUrl"

        @JvmStatic
        fun openVideo(videoUrl: String?) {
            // Connectivity is checked before routing, so the page is never opened offline. A null
            // URL is passed as "", which startPlayback rejects with the load-failed toast.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
                ToastUtils2.showShortToast("请检查网络后重试")
                return
            }
            val param = HashMap<String, String>()
            param[VIDEO_URL_KEY] = videoUrl ?: ""
            ARouterUtils.navigate("/ar/activity/video", param)
        }
    }
}
