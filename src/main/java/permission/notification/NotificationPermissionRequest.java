/*
 * Reports a notification request start event and asks its NotificationPermission to open this
 * app's notification settings for a result.
 */
package permission.notification;

import android.app.Activity;

import renbenia.PermissionEventReporter;
import permission.base.BasePermissionRequest;

/**
 * <pre>
 *     desc   : 用于打开通知权限设置界面的请求
 * </pre>
 *
 */
public class NotificationPermissionRequest extends BasePermissionRequest<NotificationPermission> {

    public NotificationPermissionRequest(NotificationPermission permission) {
        super(permission);
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionEventReporter.reportNotificationRequestStart(context);
        //通用请求代码
        int requestCode = 1;
        // Code 1 is non-negative, so openSettings proceeds whenever activity is non-null.
        permission.openSettings(activity, requestCode);
    }
}
