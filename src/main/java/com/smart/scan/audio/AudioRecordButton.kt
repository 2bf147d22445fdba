/*
 * Draws a centered record control with a countdown timer, an elapsed-time label and hint text, and
 * turns taps on the record area into calls on a Callback. The host drives the visible state
 * through showIdle, showStartRecording, showRecording and showPaused, which are the only methods
 * that change status. changeStatus reads status to pick which Callback method to call. The
 * RoundRectTimer reports back through onTimeChanged, which updates the time label and, once
 * progress reaches 1, resets the view to idle and tells the host to stop.
 */
package com.smart.scan.audio

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

import com.lib.base.util.ktx.lazyViewById
import com.smart.scan.R
import com.smart.scan.widget.RoundRectTimer

import app.util4.TimeFormatter

/**
 * 录音按钮，包含定时器和录音状态切换
 */
class AudioRecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), RoundRectTimer.Callback {

    /**
     * Hint strings shown in mTvTip for the idle, paused and recording states.
     */
    companion object {
        const val TEXT_TAP_START = "点击按钮开始录音"
        const val TEXT_TAP_RESUME = "点击继续录音"
        const val TEXT_RECORDING = "录音中"
    }

    interface Callback {
        /**
         * 开始录音
         */
        fun startRecording()

        /**
         * 停止录音
         */
        fun stopRecording()

        /**
         * 暂停录音
         */
        fun pauseRecording(): Boolean

        /**
         * 恢复录音
         */
        fun resumeRecording(): Boolean

        /**
         * 录音时长超出总时长
         */
        fun recordTimeout()
    }

    enum class RecordStatus {
        IDLE, RECORDING, PAUSED
    }

    private val mRoot: ViewGroup by lazyViewById(R.id.cl_root)

    /**
     * 定时器
     */
    private val mTimerView: RoundRectTimer by lazyViewById(R.id.v_timer)

    /**
     * 录音按钮
     */
    private val mVgRecord: ViewGroup by lazyViewById(R.id.vg_record)

    /**
     * 录音按钮状态
     */
    private val mIvStatus: ImageView by lazyViewById(R.id.iv_status)

    /**
     * 录音时长
     */
    private val mTvTime: TextView by lazyViewById(R.id.tv_time)

    /**
     * 提示文案
     */
    private val mTvTip: TextView by lazyViewById(R.id.tv_tip)

    /**
     * Written only by the show methods, so after a tap it keeps the old state until the host
     * confirms the change by calling one of them.
     */
    var status = RecordStatus.IDLE
        private set

    var callback: Callback? = null

    init {
        // Inflated without attaching, so the child can be added below with WRAP_CONTENT size and
        // centered gravity, which replace the root's own layout params.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_record_btn, this, false)
            .also { view ->
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.CENTER
                    addView(view, it)
                }
            }
        initViews()
    }

    /**
     * Keeps the timer visible but halted, and switches the icon to the resume image so the next
     * tap goes to resumeRecording.
     */
    fun showPaused() {
        status = RecordStatus.PAUSED
        mTimerView.visibility = View.VISIBLE
        mTimerView.pause()
        mVgRecord.isSelected = true
        mIvStatus.visibility = View.VISIBLE
        mIvStatus.setImageResource(R.drawable.ic_audio_resume)
        mTvTime.visibility = View.VISIBLE
        mTvTip.text = TEXT_TAP_RESUME
    }

    fun showRecording(isResume: Boolean) {
        status = RecordStatus.RECORDING
        mTimerView.visibility = View.VISIBLE
        // A resume continues the timer from its elapsed time, while a fresh start restarts it and
        // registers this view as its callback.
        if (isResume) {
            mTimerView.resume()
        } else {
            mTimerView.startTimer(this)
        }
        mVgRecord.isSelected = true
        mIvStatus.visibility = View.VISIBLE
        mIvStatus.setImageResource(R.drawable.ic_audio_pause)
        mTvTime.visibility = View.VISIBLE
        mTvTip.text = TEXT_RECORDING
    }

    fun pauseTimer() {
        mTimerView.cancel()
    }

    /**
     * Re-enables the view that changeStatus disabled in the IDLE branch, then starts the timer
     * from zero.
     */
    fun showStartRecording() {
        isEnabled = true
        showRecording(false)
    }

    fun showIdle() {
        status = RecordStatus.IDLE
        mTimerView.visibility = View.GONE
        mVgRecord.isSelected = false
        mIvStatus.visibility = View.GONE
        mTvTime.visibility = View.GONE
        // Cleared so the previous duration does not show when the label appears again on the next
        // recording.
        mTvTime.text = ""
        mTvTip.text = TEXT_TAP_START
    }

    fun initViews() {
        // Total timer length: 5 * 60 * 1000 = 300000 ms, five minutes.
        mTimerView.setTotalTime(5 * 60 * 1000L)
        showIdle()
        mVgRecord.setOnClickListener { changeStatus() }
    }

    fun changeStatus() {
        Log.d("AudioRecordButton", "changeStatus: $status")
        when (status) {
            RecordStatus.IDLE -> {
                // Status stays IDLE here; the view stays disabled until showStartRecording is
                // called, and only that call moves status to RECORDING.
                isEnabled = false
                callback?.startRecording()
            }

            RecordStatus.RECORDING -> {
                // The UI switches to paused only if the callback reports success; a null callback
                // or a false result leaves everything unchanged.
                if (callback?.pauseRecording() == true) {
                    showPaused()
                }
            }

            RecordStatus.PAUSED -> {
                if (callback?.resumeRecording() == true) {
                    showRecording(true)
                }
            }
        }
    }

    override fun onTimeChanged(currentTime: Long, progress: Float) {
        mTvTime.text = TimeFormatter.formatDuration(currentTime)
        // At progress 1 or above, the timer is cancelled and the view reset before the host is
        // told to stop, and only then is it told about the timeout.
        if (progress >= 1F) {
            pauseTimer()
            showIdle()
            callback?.stopRecording()
            callback?.recordTimeout()
        }
    }
}
