/*
 * Declares the callback that receives a chosen output width and height.
 */
package com.lib.glrecorder.callback

interface OutSizeChooseListener {
    fun onSizeChoose(width: Int, height: Int)
}
