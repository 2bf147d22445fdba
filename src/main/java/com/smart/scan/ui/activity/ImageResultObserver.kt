/*
 * Wraps a lambda as a LiveData Observer, passing each nullable String through.
 */
package com.smart.scan.ui.activity

import androidx.lifecycle.Observer

class ImageResultObserver(val function: (String?) -> Unit) : Observer<String?> {
    override fun onChanged(value: String?) {
        function(value)
    }
}
