/*
 * Prints a growing string piece by piece for a typewriter effect. appendText adds text, and each
 * MSG_READ message that ReadHandler delivers on the main looper calls readToTextView. That call
 * hands the next character to OnPrintListener, or a collapsed run of line breaks and spaces
 * together with the character after it, and then schedules the next read DELAY_MS later. When the
 * reader runs out of text it sets waiting, and appendText or endInput restarts it. start must be
 * called before anything prints, and after endInput, reaching the end fires
 * OnReadCompletedListener once with completionResult.
 */
package com.lib.aitutor.ui.streamprint

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.util4.LogUtil
import java.lang.ref.WeakReference

class StringStreamPrint {
    /**
     * Bound to the main looper, so every scheduled read and every listener callback runs on the
     * main thread.
     */
    val handler: ReadHandler = ReadHandler(this)
    var text: String = ""
    /**
     * Count of characters of text already handed to the print listener; it only moves forward and
     * never exceeds text.length.
     */
    var readIndex: Int = 0
    private var paused = false
    private var readCompleted = false
    /**
     * When true, a run of line breaks and spaces at the start of the text, or one left at the end
     * after endInput, is dropped instead of printed.
     */
    var trimEdges: Boolean = true
    private var started = false
    var inputEnded = false
    /**
     * Set when the reader stopped because it ran out of text, or hit a trailing run of breaks
     * while input was still open; appendText clears it and schedules the next read.
     */
    var waiting = false
    var paragraphIndent: Boolean = false
    internal var onPrintListener: OnPrintListener? = null
    private var onReadCompletedListener: OnReadCompletedListener? = null
    /**
     * Passed unchanged to OnReadCompletedListener.completed; it stays -1 unless
     * setCompletionResult is called.
     */
    private var completionResult: Int = -1
    fun setCompletionResult(result: Int) {
        completionResult = result
    }

    var logTag: String = "no"
    fun setTag(tag: String) {
        logTag = tag
    }

    private fun log(message: String) {
        LogUtil.info("HomeworkStringStream $logTag $message")
    }


    fun setPaused(b: Boolean) {
        this.paused = b
    }


    private fun scheduleRead() {
        handler.sendEmptyMessageDelayed(MSG_READ, DELAY_MS)
    }

    fun start() {
        started = true
        scheduleRead()
    }

    /**
     * Prints one step and, unless it reached the end of the text, schedules the next one. The
     * flags are checked again under the lock because appendText and endInput, which lock the same
     * object, can run in between.
     */
    fun readToTextView() {
        if (!started) {
            return
        }
        if (paused) {
            return
        }
        synchronized(this) {
            if (!started || paused) {
                return@synchronized
            }
            if (readIndex < text.length) {
                val index = readIndex + 1
                val strOfIndex = text.substring(index - 1, index)
                log("readToTextView mReadIndex：" + readIndex + "  size:" + text.length + "   strOfIndex:" + strOfIndex)
                // A line break is not printed alone: the whole run of breaks and spaces after it
                // is merged with the next visible character. For example, text "ab\n  c" with
                // readIndex 2 gives index 3 and validIndex 6, prints "\nc" and leaves readIndex at
                // 6.
                if (strOfIndex == "\n") {
                    var validIndex = findNextValidIndex(text, index)
                    log("readToTextView mReadIndex：" + readIndex + "  strOfIndex:" + strOfIndex + "  validIndex:" + validIndex)
                    // Only line breaks and spaces remain. If more text can still arrive the reader
                    // waits, since a later visible character changes how this run is printed.
                    if (validIndex == -1) {
                        if (inputEnded) {
                            if (trimEdges) {
                                notifyCompleted()
                            } else {
                                // Without trimming, the trailing run is printed as it is, spaces
                                // included.
                                val validStr = text.substring(index - 1, text.length)
                                log("readToTextView validStr：$validStr ")
                                if (onPrintListener != null) {
                                    onPrintListener!!.read(validStr)
                                }
                                readIndex = index
                                notifyCompleted()
                            }
                        } else {
                            // Wait for more text before deciding how to print the line break
                            waiting = true
                        }
                    } else {
                        val validStr = createValidText(text, index, validIndex)
                        log("readToTextView validStr：$validStr ")
                        if (onPrintListener != null) {
                            onPrintListener!!.read(validStr)
                        }
                        // validIndex is one past the visible character, so the next read starts
                        // right after it.
                        readIndex = validIndex
                        if (readIndex == text.length) {
                            waiting = true
                            if (inputEnded) {
                                notifyCompleted()
                            }
                        } else {
                            scheduleRead()
                        }
                    }
                } else {
                    if (onPrintListener != null) {
                        onPrintListener!!.read(strOfIndex)
                    }
                    readIndex = index

                    if (readIndex == text.length) {
                        waiting = true
                        if (inputEnded) {
                            notifyCompleted()
                        }
                    } else {
                        scheduleRead()
                    }
                }
            } else {
                waiting = true
                if (inputEnded) {
                    notifyCompleted()
                }
            }
        }
    }

    fun resume() {
        paused = false
        // Dropping a pending read first keeps only one read chain running at the DELAY_MS pace.
        handler.removeMessages(MSG_READ)
        scheduleRead()
    }

    fun setOnPrintListener(listener: OnPrintListener) {
        this.onPrintListener = listener
    }

    fun setOnReadCompletedListener(listener: OnReadCompletedListener) {
        this.onReadCompletedListener = listener
    }

    private fun notifyCompleted() {
        // Ensures the listener is called at most once, since several reads can reach the end after
        // endInput.
        if (readCompleted) {
            return
        }
        log("readCompleted")
        readCompleted = true
        onReadCompletedListener?.completed(completionResult)
    }

    fun isReadCompleted(): Boolean {
        return readCompleted
    }

    fun pause() {
        paused = true
        handler.removeMessages(MSG_READ)
    }

    fun isStarted(): Boolean {
        return started
    }

    fun enableParagraphIndent() {
        this.paragraphIndent = true
    }


    fun appendText(str: String?) {
        synchronized(this) {
            // Text that arrives after endInput is dropped.
            if (inputEnded) {
                return
            }
            if (!TextUtils.isEmpty(str)) {
                text += str
            }
            // While stopped or paused the text is only stored; start or resume schedules the read
            // that picks it up.
            if (!started || paused) {
                return@synchronized
            }
            // Restart reading if it stopped at the end of the previously available text
            if (waiting) {
                waiting = false
                handler.sendEmptyMessageDelayed(MSG_READ, DELAY_MS)
            }
        }

    }

    fun stop() {
        started = false
        handler.removeMessages(MSG_READ)
    }

    /**
     * Here readIndex is the position just after the line break and validIndex is one past the next
     * visible character, so srcStr[readIndex - 1, validIndex - 1) is the run of breaks and spaces.
     * Spaces are removed from that run, and the visible character is appended, after eight spaces
     * of indent when paragraphIndent is set.
     */
    private fun createValidText(srcStr: String, readIndex: Int, validIndex: Int): String {
        log("createValidStr startIndex：$readIndex   validIndex：$validIndex")
        var validStr: String
        // readIndex 1 means the text begins with the line break. With trimEdges the whole leading
        // run is dropped, and only the visible character, plus any indent, is printed.
        if (readIndex == 1) {
            if (trimEdges) {
                validStr = srcStr.substring(validIndex - 1, validIndex)
                log("createValidStr RemoveBlackAndLineInStartAndEnd begin temp validStr：$validStr ")
                if (paragraphIndent) {
                    validStr = " ".repeat(8) + validStr
                    log("createValidStr ParagraphBeginIndent begin validStr：$validStr ")
                }
            } else {
                // This run starts at position 0, so it includes the leading line break itself.
                val tempStr1 = srcStr.substring(0, validIndex - 1)
                validStr = tempStr1.replace(" ", "")
                log("createValidStr begin temp validStr：$validStr ")
                if (paragraphIndent) {
                    val tempStr2 = " ".repeat(8) + srcStr.substring(validIndex - 1, validIndex)
                    validStr += tempStr2
                    log("createValidStr ParagraphBeginIndent begin validStr：$validStr ")
                } else {
                    validStr += srcStr.substring(validIndex - 1, validIndex)
                    log("createValidStr begin validStr：$validStr ")
                }
            }
        } else {
            var tempStr1 = srcStr.substring(readIndex - 1, validIndex - 1)
            validStr = tempStr1.replace(" ", "")
            log("createValidStr temp validStr：$validStr ")
            if (paragraphIndent) {
                tempStr1 = " ".repeat(8) + srcStr.substring(validIndex - 1, validIndex)
                validStr += tempStr1
                log("createValidStr ParagraphBeginIndent  validStr：$validStr ")
            } else {
                validStr += srcStr.substring(validIndex - 1, validIndex)
                log("createValidStr validStr：$validStr ")
            }

        }

        return validStr
    }

    fun endInput() {
        synchronized(this) {
            // Scheduling a read here lets a reader that was waiting at the end reach
            // notifyCompleted even when no more text is appended.
            inputEnded = true
            handler.removeMessages(MSG_READ)
            scheduleRead()
        }
    }

    // Returns one past the first index from index on whose character is neither a line break nor a space, or -1
    fun findNextValidIndex(data: String, index: Int): Int {
        if (index >= data.length) {
            return -1
        }

        for (i in index until data.length) {
            val char = data.substring(i, i + 1)
            if (char != "\n" && char != " ") {
                return i + 1
            }
        }
        return -1
    }

    class ReadHandler(print: StringStreamPrint) : Handler(Looper.getMainLooper()) {

        /**
         * Held weakly so a queued MSG_READ does not keep the printer alive; once the printer is
         * collected, the message is ignored.
         */
        val printRef: WeakReference<StringStreamPrint?>

        init {
            this.printRef = WeakReference<StringStreamPrint?>(print)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val print = printRef.get()
            if (print != null) {
                dispatchRead(print)
            }
        }
    }


    interface OnPrintListener {
        fun read(info: String)
    }

    interface OnReadCompletedListener {
        fun completed(result: Int)
    }

    companion object {
        const val MSG_READ = 1
        /**
         * Pause in milliseconds between two printed pieces.
         */
        const val DELAY_MS: Long = 40

        private fun dispatchRead(print: StringStreamPrint) {
            print.readToTextView()
        }
    }
}
