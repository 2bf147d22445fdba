/*
 * Wraps one NotificationListenerPermission built from the constructor's context; every request()
 * call asks that same object to create a request bound to the given callback.
 */
package permission.notification;

import android.content.Context;

import permission.PermissionCallback;

/**
 * Entry for notification access: request() opens the listener settings unless this app already
 * has a listener enabled.
 */
public class NotificationListenerBuilder {
    public final NotificationListenerPermission permission;

    public NotificationListenerBuilder(Context context) {
        this.permission = new NotificationListenerPermission(context);
    }

    public NotificationListenerRequest request(PermissionCallback callback) {
        return permission.createRequest(callback);
    }
}
