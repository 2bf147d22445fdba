/*
 * Decides whether a context can still be used for UI work by unwrapping it to an activity and
 * checking that activity's state.
 */
package com.zendevan.library1.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context checks: a context is usable when it is not null and, for an activity, when it is
 * neither finishing nor destroyed.
 */
public class ContextUtils {

    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Unwraps ContextWrapper layers until an Activity appears. It stops at a null base, or at
        // a wrapper whose base is itself, which would otherwise loop forever.
        while (!(base instanceof Activity) && base instanceof ContextWrapper
                && ((ContextWrapper) base).getBaseContext() != null
                && ((ContextWrapper) base).getBaseContext() != base) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context not backed by an activity, such as the application context, counts as usable.
        return true;
    }
}
