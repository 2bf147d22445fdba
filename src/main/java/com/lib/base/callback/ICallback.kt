package com.lib.base.callback

/**
 * A <code>ICallback</code> interface is used to communicate the result of an operation.
 */
interface ICallback<in T> {
    /**
     * Returns the result of a callback to the code that initiated it.
     *
     * @param data the result of the response
     */
    fun onResult(data: T?)
}
