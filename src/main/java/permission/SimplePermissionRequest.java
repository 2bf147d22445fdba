/*
 * Requests every target permission directly from the activity, with no prior check of which are
 * already granted. start checks its input and lets the callback intercept the request, otherwise
 * it calls execute. dispatchResult reorders the system's result codes to match targetPermissions
 * and passes them through requester.onPermissionResult to the callback, without reporting any
 * events.
 */
package permission;

import android.annotation.TargetApi;
import android.app.Activity;

import renbenia.MainThreadExecutor;
import permission.PermissionCallback;
import permission.base.BaseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimplePermissionRequest extends BaseTask<PermissionRequest> {

    public SimplePermissionRequest(PermissionRequest requester) {
        super(requester);
    }

    @Override
    public void start() {
        //校验权限名称
        if (targetPermissions == null || targetPermissions.length <= 0
                || requester == null) {
            // Null or empty targets, or a missing requester, fail at once with a null name list.
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        //直接请求
        if (callback == null || !callback.interceptRequest(context,
                Arrays.asList(targetPermissions), SimplePermissionRequest.this)) {
            // Runs when there is no callback, or when interceptRequest returns false; the whole
            // target array is what the callback was offered.
            execute();
        }
    }

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    @TargetApi(23)
    public void requestPermission(Activity activity) {
        try {
            if (activity != null) {
                // Requests every target permission with request code 1 and reports no start event;
                // any exception is printed and swallowed, so no result is delivered from here.
                activity.requestPermissions(targetPermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyGranted() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Posted to the main thread; every target is reported as granted, and the
                    // denied list is empty.
                    callback.onResult(Arrays.asList(targetPermissions), new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Sized to the targets so each code lines up with targetPermissions. Example:
                // targets [A,B], permissions [B], grantResults [-1] give [0,-1], because A is
                // never matched and keeps 0.
                int[] resultCodes = new int[targetPermissions.length];
                if (permissions != null && grantResults != null) {
                    for (int i = 0; i < targetPermissions.length; i++) {
                        String item0 = targetPermissions[i];
                        for (int j = 0; j < permissions.length; j++) {
                            String item1 = permissions[j];
                            if (item0.equals(item1)) {
                                resultCodes[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }

                // The requester's granted and denied lists go to the callback unchanged.
                requester.onPermissionResult(resultCodes, new PermissionCallback() {
                    @Override
                    public void onResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (callback != null) {
                            callback.onResult(grantedPermissions, deniedPermissions);
                        }
                    }

                    @Override
                    public void onFailure(List<String> permissionNames) {
                        if (callback != null) {
                            callback.onFailure(permissionNames);
                        }
                    }
                });
            }
        });
    }
}
