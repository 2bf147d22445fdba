/*
 * Plays a sequence of StringStreamPrint instances in order, starting each one when the one before
 * it reports completion. createPrint tags each print with its list position as its completion
 * result. The completion callback passes that index back into advanceTo, which starts the next
 * print. The pause state is shared, so a print created while the group is paused starts out
 * paused.
 */
package com.lib.aitutor.ui.streamprint

import java.util.ArrayList

open class StreamPrintGroup {
    private val prints = ArrayList<StringStreamPrint>()
    private var autoRepeat = false
    private var paused = false
    private var currentIndex = 0

    fun createPrint(): StringStreamPrint {
        val order = prints.size
        val print = StringStreamPrint().apply {
            setCompletionResult(order)
            setPaused(paused)
            setOnReadCompletedListener(object : StringStreamPrint.OnReadCompletedListener {
                override fun completed(result: Int) {
                    advanceTo(result)
                }
            })
        }
        prints.add(print)
        return print
    }

    fun pauseAll() {
        prints.forEach { it.pause() }
        paused = true
    }

    fun resumeAll() {
        prints.forEach { it.resume() }
        paused = false
    }

    fun enableAutoRepeat() {
        autoRepeat = true
    }

    /**
     * For example, with three prints, print 0 reports 0 and is complete, so print 1 starts and
     * currentIndex becomes 1. When print 2 reports 2, next is 3, so onFinished runs only if
     * autoRepeat is on. If the print at index is unfinished and not yet started, it is started
     * instead.
     */
    private fun advanceTo(index: Int) {
        if (index !in prints.indices) return
        if (prints[index].isReadCompleted()) {
            val next = index + 1
            if (next < prints.size) {
                prints[next].start()
                currentIndex = next
            } else if (autoRepeat) {
                onFinished()
            }
        } else if (!prints[index].isStarted()) {
            prints[index].start()
            currentIndex = index
        }
    }

    open fun onFinished() {
        // group completion hook
    }

    fun retryCurrent() {
        advanceTo(currentIndex)
    }

    fun resetAll() {
        prints.forEach { it.stop() }
    }

    fun releaseAll() {
        prints.forEach { it.endInput() }
    }
}
