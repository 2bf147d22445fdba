/*
 * Reports a request start event, then asks its NotificationListenerPermission to open the
 * notification-listener settings screen for a result.
 */
package permission.notification;

import android.app.Activity;

import renbenia.PermissionEventReporter;
import permission.base.BasePermissionRequest;

/**
 * <pre>
 *     desc   : 用于打开通知访问权限设置界面的请求
 * </pre>
 *
 */
public class NotificationListenerRequest extends BasePermissionRequest<NotificationListenerPermission> {

    public NotificationListenerRequest(NotificationListenerPermission permission) {
        super(permission);
    }

    @Override
    public void requestPermission(Activity activity) {
        // The start event is reported even when activity is null and nothing opens.
        PermissionEventReporter.reportNotificationListenerRequestStart(context);
        //通用请求代码
        int requestCode = 1;
        permission.openSettings(activity, requestCode);
    }

}
