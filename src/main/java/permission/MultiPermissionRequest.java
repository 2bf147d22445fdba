/*
 * Requests only the target permissions that are still denied, and reports what happens to each of
 * them. start asks the requester which targets are denied and stores that list. It then lets the
 * callback intercept, or calls execute. requestPermission asks the activity for just that stored
 * list. dispatchResult puts the system's result codes back into targetPermissions order and hands
 * them to requester.onPermissionResult. It then reports success or failure only for permissions in
 * the stored list, before calling the caller's callback.
 */
package permission;

import android.annotation.TargetApi;
import android.app.Activity;

import renbenia.MainThreadExecutor;
import renbenia.PermissionEventReporter;
import permission.PermissionCallback;
import permission.base.BaseTask;

import java.util.List;

/**
 * 先向请求方查询需要请求的权限，只请求这些权限，并上报请求结果。
 */

public class MultiPermissionRequest extends BaseTask<PermissionRequest> {

    /**
     * Holds the denied subset found in start, and stays null until that check returns; while it is
     * null, requestPermission does nothing.
     */
    public List<String> permissions;
    /**
     * Set to the same list object as permissions.
     */
    public List<String> deniedPermissions;

    public MultiPermissionRequest(PermissionRequest requester) {
        super(requester);
    }

    @Override
    public void start() {
        // Null or empty targets, or a missing requester, fail at once with a null name list.
        if (targetPermissions == null || targetPermissions.length == 0
                || requester == null) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        requester.checkPermissions(new PermissionCallback() {
            @Override
            public void onResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                // Both fields take the same denied list, which later limits the request and the
                // event reports.
                MultiPermissionRequest.this.permissions = deniedPermissions;
                MultiPermissionRequest.this.deniedPermissions = deniedPermissions;
                // The callback's interceptRequest sees only the denied subset, not every target.
                if (callback == null || !callback.interceptRequest(context, deniedPermissions, MultiPermissionRequest.this)) {
                    execute();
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

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    @TargetApi(23)
    public void requestPermission(Activity activity) {
        try {
            if (activity != null && permissions != null) {
                PermissionEventReporter.reportRuntimeRequestStartAll(context, permissions);
                // requestPermissions needs API 23 and uses request code 1; any exception is
                // printed and swallowed, so no result is delivered from here.
                activity.requestPermissions(permissions.toArray(new String[0]), 1);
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
                    // Posted to the main thread, passing the two lists stored in start.
                    callback.onResult(permissions, deniedPermissions);
                }
            }
        });
    }

    @Override
    public void dispatchResult(final String[] permissions,
                               final int[] grantResults) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                //重新组织顺序
                int[] resultCodes = new int[targetPermissions.length];
                // Matches each target by name to find its code. Example: targets [A,B,C],
                // permissions [C,A], grantResults [-1,0] give resultCodes [0,0,-1]. A takes
                // grantResults[1]=0, C takes -1, and B is not found, so it keeps 0, the value of
                // PackageManager.PERMISSION_GRANTED. The first match wins.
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

                // The requester turns the ordered codes into granted and denied lists.
                requester.onPermissionResult(resultCodes, new PermissionCallback() {
                    @Override
                    public void onResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                        //对权限的操作做报备
                        if (MultiPermissionRequest.this.permissions != null) {

                            // Only permissions in the requested subset are reported, so targets
                            // that were granted before the request produce no event.
                            for (String item : grantedPermissions) {
                                if (MultiPermissionRequest.this.permissions.contains(item)) {
                                    PermissionEventReporter.reportRuntimeSuccess(context, item);
                                }
                            }
                            for (String item : deniedPermissions) {
                                if (MultiPermissionRequest.this.permissions.contains(item)) {
                                    PermissionEventReporter.reportRuntimeRequestFailed(context, item);
                                }
                            }

                        }
                        if (callback != null) {
                            callback.onResult(grantedPermissions, deniedPermissions);
                        }
                    }

                    @Override
                    public void onFailure(List<String> permissionNames) {
                        if (MultiPermissionRequest.this.permissions != null) {
                            // On failure, every permission in the requested subset is reported as
                            // failed, whatever names the failure carries.
                            PermissionEventReporter.reportRuntimeRequestFailedAll(context, MultiPermissionRequest.this.permissions);
                        }
                        if (callback != null) {
                            callback.onFailure(permissionNames);
                        }
                    }
                });
            }
        });
    }


}
