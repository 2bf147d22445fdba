/*
 * Checks and requests whether this app is among the enabled notification listeners by reading the
 * secure setting that lists them and matching package names. createRequest builds a
 * NotificationListenerRequest bound to this permission, attaches the callback and runs its check;
 * that request opens the listener settings screen through openSettings. handleResult checks again
 * and calls onGranted or onDenied, reporting request events. Each hasPermission call made with a
 * context also reports a check start event and a success or failure event.
 */
package permission.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import renbenia.PermissionEventReporter;
import permission.base.BasePermission;
import permission.PermissionCallback;

/**
 * <pre>
 *     desc   : 判断是否有通知访问权限
 * </pre>
 *
 */
public class NotificationListenerPermission extends BasePermission<NotificationListenerRequest> {

    public NotificationListenerPermission(Context context) {
        super(context);
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        // A null activity or a negative request code makes this a no-op, and no callback is
        // invoked from here.
        if (activity == null || requestCode < 0) {
            return;
        }
        //开启通知监听权限
        try {
            // Any exception, such as no activity handling this settings action, is swallowed, so
            // the caller gets no sign that the screen did not open.
            activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
        } catch (Exception ignored) {
        }
    }

    @Override
    public NotificationListenerRequest createRequest(PermissionCallback requestCallback) {
        NotificationListenerRequest request =
                new NotificationListenerRequest(this);
        request.setCallback(requestCallback);
        // The check runs as soon as the callback is set, before the request is returned to the
        // caller.
        request.checkPermission();
        return request;
    }

    @Override
    public void handleResult(PermissionCallback requestCallback) {
        if (requestCallback == null) {
            return;
        }
        // This calls hasPermission again, so the check events are reported before the request
        // success or failure event.
        if (this.hasPermission()) {
            //检测通过
            try {
                PermissionEventReporter.reportNotificationListenerRequestSuccess(context);
                requestCallback.onGranted();
            } catch (Exception e) {
                requestCallback.onDenied();
            }
        } else {
            //检测失败
            PermissionEventReporter.reportNotificationListenerRequestFailed(context);
            requestCallback.onDenied();
        }
    }

    @Override
    public boolean hasPermission() {
        //没有Context时按已授权处理
        boolean hasPermission = true;
        // No check events are reported on this path.
        if (this.context != null) {
            PermissionEventReporter.reportNotificationListenerCheckStart(context);
            // The setting holds flattened component names joined by colons, e.g.
            // "pkg.a/pkg.a.Listener:pkg.b/pkg.b.Svc" for two listeners.
            String notificationListeners = Settings.Secure.getString(
                    context.getContentResolver(), "enabled_notification_listeners"
            );
            // Once a context exists the default becomes false, so a missing or empty setting means
            // not granted.
            hasPermission = false;
            if (!TextUtils.isEmpty(notificationListeners)) {
                String[] lisnters = notificationListeners.split(":");
                String pkName = context.getPackageName();
                for (String listener : lisnters) {
                    // Entries that fail to parse give null and are skipped; only the package part
                    // is compared, so any listener component of this package counts, and the loop
                    // stops at the first match.
                    ComponentName componentName = ComponentName.unflattenFromString(listener);
                    if (componentName != null) {
                        if (TextUtils.equals(pkName, componentName.getPackageName())) {
                            hasPermission = true;
                            break;
                        }
                    }
                }
            }

            if (hasPermission) {
                PermissionEventReporter.reportNotificationListenerCheckSuccess(context);
            } else {
                PermissionEventReporter.reportNotificationListenerCheckFailed(context);
            }
        }
        return hasPermission;
    }
}
