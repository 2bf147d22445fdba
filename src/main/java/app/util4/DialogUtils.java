/*
 * Guards Dialog.show and dismiss: both skip null dialogs and no-op states, show first walks the
 * dialog's context chain to its activity and refuses one that is finishing or not alive, and any
 * exception from the window is printed instead of thrown.
 */
package app.util4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses dialogs without crashing when their activity has already gone.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Shows the dialog unless it is null, already showing, or its activity is finishing/destroyed. */
    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        // Null when the dialog was built on a non-activity context, such as the application; the
        // show then goes ahead without the activity check.
        Activity activity = findActivity(dialog.getContext());
        if (activity != null && (activity.isFinishing() || !ActivityUtils2.isContextAlive(activity))) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Dismisses a showing dialog; a window that has already gone is ignored. */
    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper around the activity, until an
        // Activity turns up or the chain ends.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
