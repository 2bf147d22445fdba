/*
 * Drives a simulated progress value from 0 toward a cap, reporting each value with maximum 1000 to
 * the listener and stepping again every 400 ms. start or restart sets running and runs the first
 * step at once on the calling thread. Each step calls advanceProgress and then queues the next
 * step through the main-looper handler, so steps repeat until stop or reset removes the pending
 * message. With autoSpeed on, the mode is chosen from the current progress before each step.
 * computeStep then turns that mode into a step size, either random below a bound or the bound
 * itself.
 */
package com.lib.aitutor.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.math.min
import kotlin.random.Random

/**
 * 随机进度
 */
class RandomProgress {

    interface RandomProgressListener {
        fun onProgressChanged(progress: Int, max: Int)
    }

    private var listener: RandomProgressListener? = null
    private var running = false
    private var progress = 0

    //处理消息的id
    private val progressMessageId = 144
    //消息延迟
    private val intervalMillis = 400L

    private var speedNormal = 0
    private val speedSlow = 1
    private val speedFast = 2
    private var speedMode = speedNormal //默认为正常速度

    /**
     * While true, updateSpeedMode replaces any mode set through setSpeedMode before each step.
     */
    private var autoSpeed = true

    private val maxProgress = 1000
    /**
     * Upper cap for progress; the default 980 keeps the last 20 of maxProgress unreached, and
     * setMaxAllowed can never raise it above that.
     */
    private var maxAllowed = maxProgress - 20
    private var containRandom = true
    private val speedBase = 10

    fun setSpeedMode(speedMode: Int) {
        this.speedMode = speedMode
    }

    fun getSpeedMode(): Int {
        return speedMode
    }

    fun updateSpeedMode() {
        if (autoSpeed) {
            // With maxProgress 1000: up to 250 is speedSlow, up to 750 speedNormal, above that
            // speedFast.
            this.speedMode = when {
                (progress <= maxProgress / 4) -> speedSlow
                (progress <= maxProgress / 4 * 3) -> speedNormal
                else -> speedFast
            }
        }
    }

    fun setMaxAllowed(maxAllowed: Int) {
        // Example: setMaxAllowed(1000) stores 980, while setMaxAllowed(500) stores 500.
        this.maxAllowed = min(maxAllowed, maxProgress - 20)
    }

    fun isAutoSpeed() = autoSpeed

    fun setAutoSpeed(autoSpeed: Boolean) {
        this.autoSpeed = autoSpeed
    }

    fun setRandomEnabled(random: Boolean) {
        containRandom = random
    }

    fun reset() {
        this.progress = 0
        // Removes the queued step; running is left as it was, so a later start returns early
        // unless stop has been called.
        handler.removeCallbacksAndMessages(null)
    }

    fun isRunning() = running

    private fun postProgress() {
        advanceProgress()
        // The listener hears every step, including steps that stay at the cap.
        listener?.onProgressChanged(progress, maxProgress)
        if (progress <= maxProgress) {
            handler.removeMessages(progressMessageId)
            // Removing first keeps at most one step queued.
            handler.sendEmptyMessageDelayed(progressMessageId, intervalMillis)
        }
    }

    fun resetMaxAllowed() {
        setMaxAllowed(maxProgress - 20)
    }

    fun setListener(listener: RandomProgressListener?) {
        this.listener = listener
    }

    private fun advanceProgress() {
        if (progress > maxProgress) {
            progress = maxProgress
            return
        }
        updateSpeedMode()
        // Example with randomness off: at progress 240 autoSpeed picks speedSlow, step 30, giving
        // 270; at 978 it picks speedFast, step 5, and min holds the result at the default cap 980.
        progress = min(progress + computeStep(), maxAllowed)
        if (progress > maxProgress) {
            progress = maxProgress
        }
    }

    fun getMaxAllowed(): Int {
        return maxAllowed
    }

    fun isRandomEnabled(): Boolean {
        return containRandom
    }

    fun getListener(): RandomProgressListener? {
        return listener
    }

    fun start() {
        if (isRunning()) {
            return
        }
        running = true
        postProgress()
    }

    fun restart() {
        if (isRunning()) {
            return
        }
        running = true
        progress = 0
        postProgress()
    }

    private fun computeStep(): Int {
        return when (speedMode) {
            // Random.nextInt(n) gives 0 to n - 1, so speedSlow adds 0 to 29, speedFast 0 to 4 and
            // other modes 0 to 9, and a step of 0 can occur; without randomness the step is the
            // bound itself.
            speedSlow -> if (containRandom) Random.nextInt(speedBase * 3) else speedBase * 3
            speedFast -> if (containRandom) Random.nextInt(speedBase / 2) else speedBase / 2
            else -> if (containRandom) Random.nextInt(speedBase) else speedBase
        }
    }

    fun stop() {
        running = false
        // Progress is kept, so a later start continues from the current value while restart begins
        // again at 0.
        handler.removeMessages(progressMessageId)
    }

    /**
     * Bound to the main looper, so every queued step runs on the main thread, whichever thread
     * called start.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == progressMessageId) {
                postProgress()
            }
        }
    }
}
