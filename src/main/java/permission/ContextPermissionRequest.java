/*
 * Requests permissions for a context by sending the user to the app settings screen through the
 * PermissionRequest requester, rather than through a runtime dialog. start lets the callback
 * intercept the request before execute runs. requestPermission reports the start of the request
 * and opens settings. dispatchResult then asks the requester for the current state, reports it,
 * and forwards it to the callback.
 */
package permission;

import android.app.Activity;

import renbenia.MainThreadExecutor;
import renbenia.PermissionEventReporter;
import permission.PermissionCallback;
import permission.base.BaseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对[Context]上下文执行的权限请求。
 * <p>
 * 实际上最终都会转接到原生[PermissionRequest]对象上请求权限
 */

public class ContextPermissionRequest extends BaseTask<PermissionRequest> {

    public ContextPermissionRequest(PermissionRequest requester) {
        super(requester);
    }

    @Override
    public void dispatchResult(String[] permissions, int[] grantResults) {
        // The permissions and grantResults arguments are ignored, because the user acts on the
        // settings screen rather than in a dialog; the requester is asked again which permissions
        // are granted and which are denied.
        requester.checkPermissions(new PermissionCallback() {
            @Override
            public void onResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                // Both lists are reported before the caller's callback runs.
                PermissionEventReporter.reportRuntimeRequestFailedAll(context, deniedPermissions);
                PermissionEventReporter.reportRuntimeSuccessAll(context, grantedPermissions);
                if (callback != null) {
                    callback.onResult(grantedPermissions, deniedPermissions);
                }
            }

            @Override
            public void onFailure(List<String> permissionNames) {
                PermissionEventReporter.reportRuntimeRequestFailedAll(context, permissionNames);
                if (callback != null) {
                    callback.onFailure(permissionNames);
                }
            }
        });
    }

    @Override
    public void notifyGranted() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Posted to the main thread; every target permission is reported as granted,
                    // and the denied list is empty.
                    callback.onResult(Arrays.asList(targetPermissions), new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionEventReporter.reportRuntimeRequestStartAll(context, Arrays.asList(targetPermissions));
        // The start event is reported for every target before settings open, with request code 1.
        requester.openAppSettings(activity, 1);
    }

    @Override
    public void start() {
        // With no context or no targets, the method returns without telling the callback anything.
        if (context == null || targetPermissions == null) {
            return;
        }

        // A callback that returns true from interceptRequest takes over the request and execute is
        // skipped; with no callback, execute runs directly.
        if (callback == null || !callback.interceptRequest(context, Arrays.asList(targetPermissions), ContextPermissionRequest.this)) {
            execute();
        }
    }

}
