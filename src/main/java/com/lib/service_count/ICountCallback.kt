/*
 * Receives the outcome of a count call: a nullable bitmap and its CountInfo results.
 */
package com.lib.service_count

import android.graphics.Bitmap

interface ICountCallback {
    fun onResult(bitmap: Bitmap?, results: List<CountInfo>)
}
