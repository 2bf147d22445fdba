/*
 * Checks and requests the app's permission to post notifications, using
 * NotificationManager.areNotificationsEnabled. createRequest builds a
 * NotificationPermissionRequest, attaches the callback and runs its check; that request opens this
 * app's notification settings page through openSettings. handleResult checks again and calls
 * onGranted or onDenied with request events, while each hasPermission call reports its own check
 * start and outcome.
 */
package permission.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import renbenia.PermissionEventReporter;
import permission.base.BasePermission;
import permission.PermissionCallback;

/**
 * <pre>
 *     desc   : 判断是否有通知权限
 * </pre>
 *
 */
public class NotificationPermission extends BasePermission<NotificationPermissionRequest> {

    public NotificationPermission(Context context) {
        super(context);
    }

    @Override
    public void openSettings(Activity activity, int requestCode) {
        if (activity == null || requestCode < 0) {
            return;
        }
        //开启通知栏权限
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // EXTRA_APP_PACKAGE selects this app's page; with a null context this line throws
            // inside the try and the call silently does nothing.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {
        }
    }

    @Override
    public NotificationPermissionRequest createRequest(PermissionCallback requestCallback) {
        NotificationPermissionRequest request = new NotificationPermissionRequest(this);
        request.setCallback(requestCallback);
        request.checkPermission();
        return request;
    }

    @Override
    public void handleResult(PermissionCallback requestCallback) {
        if (requestCallback == null) {
            return;
        }
        // This calls hasPermission again, so the check events are reported before the request
        // event.
        if (this.hasPermission()) {
            //检测通过
            try {
                PermissionEventReporter.reportNotificationRequestSuccess(context);
                requestCallback.onGranted();
            } catch (Exception e) {
                // A throw from the success report or from onGranted turns into onDenied.
                requestCallback.onDenied();
            }
        } else {
            //检测失败
            PermissionEventReporter.reportNotificationRequestFailed(context);
            requestCallback.onDenied();
        }
    }

    @Override
    public boolean hasPermission() {
        // Unlike the listener check, a null context is reported as a failed check and yields
        // false, not true.
        PermissionEventReporter.reportNotificationCheckStart(context);
        NotificationManager manager = (NotificationManager) (
                context != null
                ?
                context.getSystemService(Context.NOTIFICATION_SERVICE)
                :
                null
                );
        boolean hasPermission = false;
        if (manager != null) {
            hasPermission = manager.areNotificationsEnabled();
        }
        if (hasPermission) {
            PermissionEventReporter.reportNotificationCheckSuccess(context);
        } else {
            PermissionEventReporter.reportNotificationCheckFailed(context);
        }
        return hasPermission;
    }
}
