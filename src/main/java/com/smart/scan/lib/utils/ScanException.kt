/*
 * Exception subclass carrying only a message, which may be null.
 */
package com.smart.scan.lib.utils

class ScanException(message: String?) : Exception(message)
