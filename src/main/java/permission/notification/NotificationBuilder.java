/*
 * Wraps one NotificationPermission built from the context passed to the constructor; every
 * request() call asks that same permission object to create a request for the given callback.
 */
package permission.notification;

import android.content.Context;

import permission.PermissionCallback;

/**
 * Entry for the notification permission: request() opens the app's notification settings unless
 * notifications are already enabled.
 */
public class NotificationBuilder {
    public final NotificationPermission permission;

    public NotificationBuilder(Context context) {
        this.permission = new NotificationPermission(context);
    }

    public NotificationPermissionRequest request(PermissionCallback callback) {
        return permission.createRequest(callback);
    }
}
