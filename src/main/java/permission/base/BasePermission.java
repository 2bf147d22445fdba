/*
 * Subclasses report whether the permission is held, open its page, build the matching
 * BasePermissionRequest, and in handleResult check again and report to the callback. The context
 * is public and set once here, and requests copy it.
 */
package permission.base;

import android.app.Activity;
import android.content.Context;

import permission.PermissionCallback;

/**
 * A special permission granted on a settings page rather than by a system prompt.
 */
public abstract class BasePermission<R extends BasePermissionRequest> {

    public Context context;

    public BasePermission(Context context) {
        this.context = context;
    }

    public abstract boolean hasPermission();

    public abstract void openSettings(Activity activity, int requestCode);

    public abstract R createRequest(PermissionCallback requestCallback);

    /**
     * Called when the user comes back from the settings page.
     */
    public abstract void handleResult(PermissionCallback requestCallback);
}
