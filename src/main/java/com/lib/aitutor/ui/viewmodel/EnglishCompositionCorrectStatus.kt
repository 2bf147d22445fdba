/*
 * Tracks one correction's state: running, finished, or stopped by error.
 */
package com.lib.aitutor.ui.viewmodel

enum class EnglishCompositionCorrectStatus {
    START, END, ERROR
}
