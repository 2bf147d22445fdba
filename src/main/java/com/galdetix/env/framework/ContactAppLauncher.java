/*
 * Builds an explicit intent for the given class, copies the builder's extras into it and starts it
 * from the given context.
 */
package com.galdetix.env.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity of the env switcher with the extras of a BundleBuilder; a context that is
 * not an activity always needs a new task.
 */
public class ContactAppLauncher {

    public static void startActivity(Context context, Class<? extends Activity> clazz, boolean newTask, BundleBuilder extras) {
        // A null context or a null class makes the call a silent no-op.
        if (context == null || clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras.build());
        }
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
        // even when newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
