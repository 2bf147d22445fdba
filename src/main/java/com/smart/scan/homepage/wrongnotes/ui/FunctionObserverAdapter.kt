/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value to it. Equality and hash
 * code follow the wrapped function.
 */
package com.smart.scan.homepage.wrongnotes.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter, not only this class, can compare equal when
        // it wraps the same function.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
