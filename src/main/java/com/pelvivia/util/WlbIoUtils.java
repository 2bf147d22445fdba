/*
 * Closes a possibly null resource and swallows any Throwable from close, so this call never
 * throws.
 */
package com.pelvivia.util;

import java.io.Closeable;

public class WlbIoUtils {

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
