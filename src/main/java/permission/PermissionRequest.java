/*
 * Runs a runtime permission request for a fixed array of permission names and reports the outcome
 * to a PermissionCallback, either as a granted list or as a denied list plus a granted list.
 * request first tries vendor-specific answers from RomPermissionHelper; if there are none,
 * requestPermissions sorts the names with PermissionChecker and either hands the passing ones to a
 * RequestTask for the system prompt or re-checks them strictly on the main thread. On Xiaomi ROMs,
 * denied names that checkPermission still reports as held are sent through one more RequestTask
 * before the final callback. isAllGranted and isPermanentlyDenied answer synchronously, and
 * onPermissionResult turns a system grant array into callbacks.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import renbenia.DenialRecorder;
import renbenia.RenbeNiaLog;
import renbenia.MainThreadExecutor;
import renbenia.PermissionEventReporter;
import renbenia.PermissionTrace;
import renbenia.RomUtil;
import permission.base.BaseRequest;
import permission.PermissionCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest extends BaseRequest<MultiPermissionRequest> {

    /**
     * Read by every check and request method; when null, the callback-taking methods return
     * without calling back, isAllGranted returns false and isPermanentlyDenied returns true.
     */
    public String[] permissions;

    public PermissionRequest(Context context, String[] permissions) {
        super(context);
        this.permissions = permissions;
    }

    @Override
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Returns false for a null context or name. With an Activity it asks the framework; otherwise,
     * or if that call throws, it looks up a public method of the same name on the PackageManager's
     * runtime class and invokes it, and any failure there also ends in false. The framework
     * answers false for a name never requested and for a granted one, and isPermanentlyDenied
     * reads every false as permanently denied.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                return activity.shouldShowRequestPermissionRationale(permission);
            } catch (Throwable ignored) {

            }
        }

        try {
            PackageManager pm = context.getPackageManager();
            // getMethod finds only public methods, so a PackageManager class without one throws
            // NoSuchMethodException, which the catch below turns into false.
            Method method = pm.getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (boolean) method.invoke(pm, permission);
        } catch (Throwable ignored) {

        }
        return false;
    }

    @Override
    public void request(final PermissionCallback callback) {
        // Invalid input returns without touching the callback, so a caller waiting on it hears
        // nothing.
        if (context == null || permissions == null || callback == null) {
            return;
        }

        // When vendor results exist the callback has already run synchronously and no system
        // prompt is shown.
        if (checkCachedResults(callback)) {
            return;
        }

        requestPermissions(new PermissionCallback() {
            @Override
            public void onDenied(final List<String> deniedPermissions, final List<String> grantedPermissions) {
                // Collects denied names that the platform checkPermission still reports as granted
                // to this process; it is filled only on Xiaomi ROMs, so elsewhere it stays empty
                // and the plain denied path below runs.
                List<String> emui5Permissions = new ArrayList<>();
                if (RomUtil.isXiaomi()) {
                    for (String permission : deniedPermissions) {
                        if (!TextUtils.isEmpty(permission) && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            emui5Permissions.add(permission);
                        }
                    }
                }
                if (!emui5Permissions.isEmpty()) {
                    // The outer callback waits for this second prompt; its answer is merged into
                    // the outer lists and then forwarded, and the return below stops the plain
                    // denied path from calling back a second time.
                    new RequestTask(PermissionRequest.this).setPermissions(emui5Permissions.toArray(new String[]{}))
                            .setCallback(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissionsResult) {
                                    // Every re-requested name moves from denied to granted; e.g.
                                    // denied [A,B], granted [C], re-requested [A] granted gives
                                    // onDenied([B],[C,A]).
                                    grantedPermissions.addAll(emui5Permissions);
                                    deniedPermissions.removeAll(emui5Permissions);
                                    PermissionEventReporter.reportRuntimeCheckFailedAll(context, deniedPermissions);
                                    PermissionEventReporter.reportRuntimeCheckSuccessAll(context, grantedPermissions);

                                    if (deniedPermissions.isEmpty()) {
                                        callback.onGranted(grantedPermissions);
                                    } else {
                                        callback.onDenied(deniedPermissions, grantedPermissions);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissionsDenied, List<String> permissionsResult) {
                                    // Only the names RequestTask passes as its second (granted)
                                    // list move over; the rest stay denied.
                                    grantedPermissions.addAll(permissionsResult);
                                    deniedPermissions.removeAll(permissionsResult);
                                    // Events are reported after the merge so they match the split
                                    // the caller receives.
                                    PermissionEventReporter.reportRuntimeCheckFailedAll(context, deniedPermissions);
                                    PermissionEventReporter.reportRuntimeCheckSuccessAll(context, grantedPermissions);
                                    if (deniedPermissions.isEmpty()) {
                                        callback.onGranted(grantedPermissions);
                                    } else {
                                        callback.onDenied(deniedPermissions, grantedPermissions);
                                    }
                                }
                            }).start();
                    return;
                }

                PermissionEventReporter.reportRuntimeCheckFailedAll(context, deniedPermissions);
                PermissionEventReporter.reportRuntimeCheckSuccessAll(context, grantedPermissions);

                if (callback != null) {
                    callback.onDenied(deniedPermissions, grantedPermissions);
                }

            }

            @Override
            public void onGranted(List<String> permissionsResult) {
                PermissionEventReporter.reportRuntimeCheckSuccessAll(context, permissionsResult);

                if (callback != null) {
                    callback.onGranted(permissionsResult);
                }
            }
        });
    }

    /**
     * Returns true when it has dealt with the request itself: on invalid input without any
     * callback, or after calling back with vendor results. It returns false only when
     * checkVendorPermissions yields null, which sends request on to the normal path.
     */
    public final boolean checkCachedResults(PermissionCallback callback) {
        if (context == null || permissions == null || callback == null) {
            return true;
        }

        boolean[] vendorResults = RomPermissionHelper.checkVendorPermissions(context, permissions);
        if (vendorResults == null) {
            return false;
        }

        List<String> deniedPermissions = new ArrayList<>();
        List<String> grantedPermissions = new ArrayList<>();
        // Vendor results are indexed in step with permissions, since both helpers size the array
        // from permissions.length; e.g. [A,B] with [true,false] gives onDenied([B],[A]).
        for (int i = 0; i < vendorResults.length; i++) {
            if (vendorResults[i]) {
                grantedPermissions.add(permissions[i]);
            } else {
                deniedPermissions.add(permissions[i]);
            }
        }

        if (deniedPermissions.isEmpty()) {
            callback.onGranted(grantedPermissions);
        } else {
            callback.onDenied(deniedPermissions, grantedPermissions);
        }

        return true;
    }

    public final void requestPermissions(final PermissionCallback callback) {
        if (context == null || permissions == null || callback == null) {
            return;
        }

        final List<String> grantedPermissions = new ArrayList<>();
        final List<String> deniedPermissions = new ArrayList<>();

        // 1. 先检查没有的; from Android 6 on every permission may be put to the system prompt, even
        // one not held yet
        for (String permission : permissions) {
            PermissionEventReporter.reportRuntimeCheckStart(context, permission);

            // A name passes when PermissionChecker accepts it or when needsRuntimeRequest is true
            // for the whole array, so in the latter case every name passes this step.
            if (PermissionChecker.checkPermissions(context, permission) || PermissionArrays.needsRuntimeRequest(permissions)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        // When nothing passed, every name is reported denied with an empty granted list, posted to
        // the main thread rather than called inline.
        if (grantedPermissions.isEmpty()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDenied(deniedPermissions, grantedPermissions);
                }
            });

            return;
        }

        // 2. 对已通过检查的权限发起系统请求
        if (PermissionArrays.needsRuntimeRequest(permissions)) {
            // Only passing names are prompted for; the first list RequestTask hands to onDenied is
            // appended to the names already denied, and its second list is passed on as the
            // granted list.
            new RequestTask(this).setPermissions(grantedPermissions.toArray(new String[]{})).setCallback(new PermissionCallback() {
                @Override
                public void onDenied(List<String> pendingResults, List<String> deniedResults) {
                    deniedPermissions.addAll(pendingResults);
                    callback.onDenied(deniedPermissions, deniedResults);
                }

                @Override
                public void onGranted(List<String> deniedResults) {
                    // A fully granted prompt still ends in onDenied if step 1 had already denied
                    // some names.
                    if (deniedPermissions.isEmpty()) {
                        callback.onGranted(deniedResults);
                    } else {
                        callback.onDenied(deniedPermissions, deniedResults);
                    }
                }
            }).start();

            return;
        }

        // 3. 否则对已通过检查的权限再做一次严格检查
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                List<String> successList = new ArrayList<>();
                for (String permission : grantedPermissions) {
                    if (!TextUtils.isEmpty(permission)) {
                        if (PermissionChecker.strictCheckPermission(context, permission)) {
                            successList.add(permission);
                        } else {
                            deniedPermissions.add(permission);
                        }
                    }
                }

                if (deniedPermissions.isEmpty()) {
                    callback.onGranted(successList);
                } else {
                    callback.onDenied(deniedPermissions, successList);
                }
            }
        });
    }

    /**
     * Synchronous counterpart of request that reports check events but shows no prompt. With
     * vendor results it is true only if every entry is true, and an empty vendor array gives true.
     */
    public boolean isAllGranted() {
        if (context == null || permissions == null) {
            return false;
        }

        boolean[] vendorResults = RomPermissionHelper.checkVendorPermissions(context, permissions);
        if (vendorResults != null) {
            for (boolean vendorResult : vendorResults) {
                if (!vendorResult) {
                    return false;
                }
            }

            return true;
        }

        List<String> deniedPermissions = new ArrayList<>();
        List<String> grantedPermissions = new ArrayList<String>();
        // 1. 先检查没有的权限
        for (String permission : permissions) {
            PermissionEventReporter.reportRuntimeCheckStart(context, permission);
            if (PermissionChecker.checkPermissions(context, permission)) {
                PermissionEventReporter.reportRuntimeCheckSuccess(context, permission);
                grantedPermissions.add(permission);
            } else {
                PermissionEventReporter.reportRuntimeCheckFailed(context, permission);
                deniedPermissions.add(permission);
            }
        }

        // 2. 对通过的权限再做一次严格检查
        if (!grantedPermissions.isEmpty() && !PermissionArrays.needsRuntimeRequest(permissions)) {
            List<String> successPermissions = new ArrayList<>();
            for (String permission : grantedPermissions) {
                if (!PermissionChecker.strictCheckPermission(context, permission)) {
                    deniedPermissions.add(permission);
                } else {
                    successPermissions.add(permission);
                }
            }

            if (successPermissions.size() > 0) {
                // The return value depends only on deniedPermissions, so this removal does not
                // change the result.
                grantedPermissions.removeAll(successPermissions);
            }
        }

        // 3. 华为机型再用 checkPermission 检测一次
        if (!deniedPermissions.isEmpty()) {
            List<String> emui5Permissions = new ArrayList<>();

            if (RomUtil.isHuawei()) {
                for (String permission : permissions) {
                    if (!TextUtils.isEmpty(permission) && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                        emui5Permissions.add(permission);
                    }
                }
            }

            if (!emui5Permissions.isEmpty()) {
                deniedPermissions.removeAll(emui5Permissions);
                grantedPermissions.addAll(emui5Permissions);
            }
        }

        return deniedPermissions.isEmpty();
    }

    /**
     * True as soon as any name has no rationale to show, and also for a null array; false only
     * when every name would show one, which includes an empty array.
     */
    public boolean isPermanentlyDenied() {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!shouldShowRationale(context, permission)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPermissionResult(int[] grantResults, final PermissionCallback callback) {
        if (context == null || permissions == null || callback == null) {
            return;
        }

        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            final String permission = permissions[i];
            PermissionEventReporter.reportRuntimeCheckStart(context, permission);

            if (PermissionChecker.checkPermissions(context, permission)) {
                if (grantResults != null && permissions.length == grantResults.length) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        PermissionEventReporter.reportRuntimeCheckFailed(context, permission);
                        // Recorded once for each name the prompt denied.
                        DenialRecorder.record(context);

                        RenbeNiaLog.info("onPermissionResultFailed:" + permission);
                        deniedPermissions.add(permission);
                    } else {
                        // 通过了系统弹框，还得再检查一次
                        if (PermissionChecker.strictCheckPermission(context, permission)) {
                            PermissionEventReporter.reportRuntimeCheckSuccess(context, permission);

                            grantedPermissions.add(permission);
                        } else {
                            PermissionEventReporter.reportRuntimeCheckFailed(context, permission);
                            deniedPermissions.add(permission);
                        }
                    }
                }
            } else {
                PermissionEventReporter.reportRuntimeCheckFailed(context, permission);
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.isEmpty()) {
            callback.onGranted(grantedPermissions);
        } else {
            callback.onDenied(deniedPermissions, grantedPermissions);
        }
    }

    /**
     * Each factory method wraps this request in a task object, sets the same permissions and
     * callback, and starts it before returning it.
     */
    public ContextPermissionRequest createSilentRequest(PermissionCallback callback) {
        ContextPermissionRequest request = new ContextPermissionRequest(this);
        request.setPermissions(permissions).setCallback(callback).start();
        return request;
    }

    public SimplePermissionRequest buildRequest(PermissionCallback callback) {
        SimplePermissionRequest request = new SimplePermissionRequest(this);
        request.setCallback(callback);
        request.setPermissions(permissions);
        request.start();
        return request;
    }

    @Override
    public MultiPermissionRequest createTask(PermissionCallback callback) {
        MultiPermissionRequest request = new MultiPermissionRequest(this);
        request.setCallback(callback);
        request.setPermissions(permissions);
        request.start();
        return request;
    }

    @Override
    public void openAppSettings(Activity activity, int requestCode) {
        // Opening the app's settings screen is left entirely to PermissionTrace.
        PermissionTrace.openSettings(activity, requestCode);
    }
}
