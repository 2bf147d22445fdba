/*
 * Generic LiveData Observer that forwards every emitted value unchanged to the lambda.
 */
package com.smart.scan.ui.activity

import androidx.lifecycle.Observer

class InvoiceVerifyResultObserver<T>(val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
