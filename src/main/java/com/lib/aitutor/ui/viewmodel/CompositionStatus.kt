/*
 * Start, end and error states for text and correction stages.
 */
package com.lib.aitutor.ui.viewmodel

enum class CompositionStatus {
    TEXT_START,
    TEXT_END,
    TEXT_ERROR,
    CORRECT_START,
    CORRECT_END,
    CORRECT_ERROR
}
