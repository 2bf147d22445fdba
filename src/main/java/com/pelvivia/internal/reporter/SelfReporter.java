/*
 * Logs a warning under the tag "Wlb-SelfReporter" each time a commit is retried, giving the delay
 * in milliseconds.
 */
package com.pelvivia.internal.reporter;

import android.content.Context;

import com.pelvivia.util.WlbLogger;

/**
 * The SDK's reports about itself, written to the log.
 */
public class SelfReporter {

    public static void reportCommitRetry(Context context, long delayMillis) {
        WlbLogger.t("SelfReporter").w("commit retry after %d ms", delayMillis);
    }
}
