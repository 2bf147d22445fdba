/*
 * Extends ZebraProgressBar with a RandomProgress generator whose listener feeds each reported step
 * to the bar as its max and smooth progress. The public methods start, stop, restart or limit the
 * generator, and reset and resume also restart the bar's animation.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.lib.aitutor.utils.RandomProgress

class AnswerProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ZebraProgressBar(context, attrs, defStyleAttr) {
    /**
     * Percent of the last step: current 30 of max 120 stores 25.
     */
    private var progressValue = 0
    private val progressListener = object : RandomProgress.RandomProgressListener {
        override fun onProgressChanged(current: Int, max: Int) {
            updateProgress(current, max)
        }
    }
    /**
     * Declared after the listener it registers, since property initializers run in order.
     */
    private val randomProgress = RandomProgress().apply {
        setListener(progressListener)
    }

    init {
        initProgress()
    }

    private fun updateProgress(current: Int, max: Int) {
        this.progressValue = (current.toFloat() / max.toFloat() * 100).toInt()
        this.max = max.toFloat()
        setSmoothProgress(current.toFloat())
    }


    private fun initProgress() {
        randomProgress.setRandomEnabled(false)
        randomProgress.setAutoSpeed(true)
        this.setTextPrefix("全力解题中……")
    }

    fun reset() {
        randomProgress.start()
        startAnimation()
    }

    fun pause2() {
        randomProgress.stop()
    }


    fun resume() {
        randomProgress.restart()
        startAnimation()
    }

    fun cancel() {
        randomProgress.resetMaxAllowed()
    }

    fun setLimitProgress(progress: Int) {
        randomProgress.setMaxAllowed(progress)
    }

}
