/*
 * Lists the three states a polish run can report: start, end and error.
 */
package com.lib.aitutor.ui.viewmodel

enum class PolishStatus {
    START,
    END,
    ERROR
}
