/*
 * Runs permission requests as a chain. An entry point picks the requests, asks the library for the
 * first one, and the result callback or dialog listener removes it from the shared pending list
 * and calls continueRequest. This dispatches the next head until the list is empty, and then
 * deliverResult reports the static granted and denied lists. Request type 0 (requestPermissions,
 * requestPermissionsWithWarning, PrimaryRequestCallback) first filters requests through stored
 * rationale flags, while type 1 (requestPermissionsAsList, requestPendingPermissions,
 * FallbackRequestCallback) asks for each request in turn. The class also checks permissions
 * without asking, counts per-scene checks and decides whether and how to show the privacy dialog.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.PermissionDialogs;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import permission.PermissionCallback;

import cydetra.util.ActivityUtils;
import cydetra.util.EventTracker;
import cydetra.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求与隐私弹窗的入口类
 */
public class PermissionRequester{

    /**
     * These are the shared accumulators for a run: callbacks and dialog listeners append to them,
     * and dispatchRequest reports them once the pending list is empty. They are static, and
     * requestPermissions and requestPermissionsAsList clear them before a run starts.
     */
    public static List<PermissionRequest> grantedItems = new ArrayList<>();
    public static List<PermissionRequest> deniedItems = new ArrayList<>();
    /**
     * When true, forceShow no longer forces the privacy dialog in shouldShowPrivacyDialog.
     */
    public static boolean dialogEnabled = false;

    /**
     * 逐个处理待执行的权限请求（请求类型1）
     */
    public static void requestPendingPermissions(FragmentActivity activity, String sourcePage,
                                                  IPermissionCallback permissionResultCallback,
                                                  List<PermissionRequest> list) {
       // 判断Activity有效性：if activity invalid-> deliverResult and return
        if (activity == null) {
            // Reports failure with null arrays and leaves the static lists untouched.
            deliverResult(activity, permissionResultCallback, null, null,
                    false, 1);
            return;
        }
    // 检查权限列表：if list null or empty-> deliverResult and return
        if (list == null || list.size() == 0) {
            // dispatchRequest only calls this method with a non-empty list, so this branch is
            // reached through direct calls.
            deliverResult(activity, permissionResultCallback, null, null,
                    false, 1);
            return;
        }

    // 取首个权限请求
        PermissionRequest item = list.get(0);
    // 权限为空或已授予：加入已授予列表并继续分发
        if (item == null || item.getPermissions() == null || item.getPermissions().length == 0 ||
                hasPermissions(activity, item.getPermissions())) {
            // A null or empty request, or one whose permissions are all held already, counts as
            // granted without asking. The next head is then dispatched, which comes back here
            // through dispatchRequest.
            grantedItems.add(item);
            list.remove(item);
            dispatchRequest(activity, "", permissionResultCallback, list,
                    1);
            return;
        }
    // 上报权限请求：for each permission-> trackRequest(type=1)
        String[] permissions = item.getPermissions();
        if (permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                // Type 1 tracks with the request's own event parameters, whereas type 0 passes
                // null.
                EventTracker.trackRequest(activity, sourcePage, permission, 1, item.eventParams);
            }
        }
    // 发起权限回调请求：requestPermissions with FallbackRequestCallback
        requestPermissionsWithCallback(activity, new FallbackRequestCallback(activity, sourcePage, item, list, permissionResultCallback), item.getPermissions());
    }

    /**
     * 检查所有文件访问权限
     */
    @RequiresApi(api = 30)
    public static boolean isAllFilesAccessGranted() {
        // Any failure from the platform call is reported as not granted rather than thrown.
        try {
        // 检查管理权限：return Environment.isExternalStorageManager (with exception handling)
            return Environment.isExternalStorageManager();
        } catch (Throwable e) {
        // 异常处理：printStackTrace and return false
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 批量请求权限（请求类型0），无需请求时直接回调结果
     * @param activity
     * @param iPermissionCallback
     * @param permissionRequests
     */
    public static void requestPermissions(FragmentActivity activity,
                                          IPermissionCallback iPermissionCallback,
                                          final PermissionRequest... permissionRequests) {
    // 初始化事件跟踪
        EventTracker.init();
        EventTracker.setActivity(activity);
    // 跳过检查：if SDK bypassed-> deliverResult(all granted) and return
        if (isBypassed()) {
            deliverResult(activity, iPermissionCallback, permissionRequests, null,
                    true, 0);
            return;
        }
    // Activity有效性检查：if invalid activity-> deliverResult(all denied)
        if (activity == null) {
            deliverResult(activity, iPermissionCallback, null, permissionRequests,
                    false, 0);
            return;
        }
    // 权限请求参数检查：if empty requests-> deliverResult(all granted)
        if (permissionRequests == null || permissionRequests.length == 0) {
            deliverResult(activity, iPermissionCallback, permissionRequests, null,
                    true, 0);
            return;
        }

    // 权限分类处理：loop through permissionRequests:
        List<PermissionRequest> waitingPermissionRequests = new ArrayList<>();
         List<PermissionRequest> grantedRequests = new ArrayList<>();
        List<PermissionRequest> deniedRequests = new ArrayList<>();
        // Sorts each non-null request; null entries are dropped. Held requests go to
        // grantedRequests. Unheld requests go to deniedRequests, and also to the waiting list if
        // they need settings or still have a rationale flag. Example: A held, B unheld with
        // settingRequired, and C unheld with shouldShowRationale false gives granted [A], waiting
        // [B] and denied [B, C].
        for (PermissionRequest permissionRequest : permissionRequests) {
            if (permissionRequest != null) {
        // 检查每个权限的授予状态：if not granted-> add to denied list and waiting if needed
                if (!hasPermissions(activity, permissionRequest.getPermissions())) {
                    if (permissionRequest.settingRequired) {
                        waitingPermissionRequests.add(permissionRequest);
                    } else {
                        // This runs before the version key below is written. So on a first run,
                        // shouldShowRationale still uses the older global guide flag.
                        if (shouldShowRationale(permissionRequest.getPermissions())) {
                            waitingPermissionRequests.add(permissionRequest);
                        }
                    }
                    deniedRequests.add(permissionRequest);
                } else {
        // 所有权限请求检查：add granted to list
                    grantedRequests.add(permissionRequest);
                }
            }
        }
        // 更新 iPermissionSdkVersion
        if (SpUtils.getInt("sp_sdk_version_key", 0) < 20002) {
            // Switches shouldShowRationale to the per-permission scheme, which applies from 20000
            // upward. This line only raises the stored value.
            SpUtils.saveInt("sp_sdk_version_key", 20002);
        }

    // 权限处理结果：if waiting list empty-> deliverResult(all results)
        if (waitingPermissionRequests.size() == 0) {
            try {
                // Nothing needs asking, so every group goes back at once with isAllGranted true.
                // For type 0, that also makes deliverResult clear the stored guide flag.
                deliverResult(activity, iPermissionCallback, grantedRequests.toArray(new PermissionRequest[0]),
                        deniedRequests.toArray(new PermissionRequest[0]), true, 0);
            } catch (Throwable e) {
                e.printStackTrace();
                // If building the arrays fails, the caller still gets a result, just without
                // arrays.
                deliverResult(activity, iPermissionCallback, null, null,
                        true, 0);
            }
            return;
        }
    // 初始化并执行：clear lists -> requestPermissionsWithWarning
        grantedItems.clear();
        deniedItems.clear();
        grantedItems.addAll(grantedRequests);
        // Waiting requests leave the denied group because the sequential run will record them
        // itself. Continuing the example, deniedItems becomes [C], grantedItems becomes [A], and
        // the run starts with B.
        deniedRequests.removeAll(waitingPermissionRequests);
        deniedItems.addAll(deniedRequests);
        requestPermissionsWithWarning(activity, "", iPermissionCallback,
                waitingPermissionRequests);
    }

    public static boolean isDialogEnabled() {
        return dialogEnabled;
    }

    /**
     * 弹框框
     * @param activity
     * @param privacyConfig
     * @param privacyCallback
     */
    public static void showPrivacyDialog(
            FragmentActivity activity,
            PrivacyConfig privacyConfig,
            OnPrivacyCallback privacyCallback) {
        // Shows a dialog without consulting shouldShowPrivacyDialog. A dead activity or a null
        // config returns silently, and privacyCallback is not called.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (privacyConfig == null) {
            return;
        }

        if (privacyConfig.privacyUIConfig != null) {
            PermissionDialogs.showPrivacyTabDialog(activity, privacyConfig, privacyCallback);
        } else {
            PermissionDialogs.showPrivacyDialog(activity, privacyConfig, privacyCallback);
        }
    }

    /**
     * 打开权限设置框
     * @param activity
     * @param requestType
     * @param permissionRequest
     * @param list
     * @param iPermissionCallback
     */
    public static void showSettingDialog(FragmentActivity activity, int requestType,
                                          PermissionRequest permissionRequest,
                                          List list,
                                          IPermissionCallback iPermissionCallback) {
        // Goes straight to openSettingThenRecheck. requestType 0 or 1 decides which flow resumes
        // after settings.
        openSettingThenRecheck(activity, requestType, permissionRequest, list, iPermissionCallback);
    }

    /**
     * 准备显示隐私弹窗
     * @param activity
     * @param privacyConfig
     * @param privacyCallback
     */
    public static void showPrivacyDialogIfNeed(FragmentActivity activity,
                                               PrivacyConfig privacyConfig,
                                               OnPrivacyCallback privacyCallback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (privacyConfig == null) {
            return;
        }

        // Unlike showPrivacyDialogIfNeeded, this makes no shouldShowPrivacyDialog check and always
        // uses the plain dialog, never the tab variant.
        PermissionDialogs.showPrivacyDialog(activity, privacyConfig, privacyCallback);
    }

    /**
     * 检查Sdk是否跳过权限检查
     * @return
     */
    public static boolean isBypassed(){
        return false;
    }

    /**
     * 权限检查
     * @param context：上下文对象
     * @param callback：权限检查回调
     * @param permissions：待检查的权限数组
     */
    public static void checkPermissions(Context context, IPermissionCheckCallback callback, String... permissions) {
        // 1.如果SDK跳过权限检查，直接判定为所有权限都已授权。
        if (isBypassed()) {
            if (callback != null) {
                // onCheckResult takes granted first and denied second, so here every permission is
                // reported as granted.
                callback.onCheckResult(permissions, null);
            }
            return;
        }

        // 2.如果上下文为空，判定为所有权限都未授权。
        if (context == null) {
            if (callback != null) {
                callback.onCheckResult(null, permissions);
            }
            return;
        }

        // 3.如果权限数组为空，判定为所有权限都已授权。
        if (permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onCheckResult(permissions, null);
            }
            return;
        }

        // 4.检查权限
        RenbeNia.runtime(context, permissions).check(new PermissionCallback() {

            @Override
            public void onGranted(List<String> grantedList) {
                // Exceptions from the callback or from converting the list are caught and printed
                // here instead of reaching the library.
                try {
                    if (callback != null) {
                        callback.onCheckResult(
                                grantedList.toArray(new String[0]),
                                null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> grantedList) {
                try {
                    if (callback != null) {
                        // The library's granted list goes first, matching the (granted, denied)
                        // order.
                        callback.onCheckResult(
                                grantedList.toArray(new String[0]),
                                deniedList.toArray(new String[0])
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * App初始化检查Sdk是否需要显示隐私弹窗
     * @param activity
     * @param privacyConfig
     * @param privacyCallback
     */
    public static void showPrivacyDialogIfNeeded(FragmentActivity activity,
                                                 PrivacyConfig privacyConfig,
                                                 OnPrivacyCallback privacyCallback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (privacyConfig == null) {
            return;
        }

        // When no dialog is due, the caller is told the user already agreed, so both paths
        // continue the same way.
        if (shouldShowPrivacyDialog(activity, privacyConfig)) {
            PermissionDialogs.showPrivacyDialog(activity, privacyConfig, privacyCallback);
        } else {
            if (privacyCallback != null) {
                privacyCallback.onPrivacyAndProtocolAgreed();
            }
        }
    }
    /**
     * 警告式权限请求。
     *
     * @param activity      上下文容器Activity实例，不能为空。
     *                      PermissionSDK使用该实例处理权限请求流程。
     *                      请在此方法调用完成前，确保实例Activity的完整性。
     * @param sourcePage    功能页面的埋点位置参数
     * @param callback      权限请求结果回调，不作要求。PermissionSDK会在所有权限处理完成后回调。
     *                      不设置回调时，PermissionSDK仍会处理完所有权限请求。
     * @param list          权限请求集合，不能为空。PermissionSDK将逐一处理这些权限请求。
     */
    public static void requestPermissionsWithWarning(FragmentActivity activity, String sourcePage,
                                                      IPermissionCallback callback, List<PermissionRequest> list) {
        // 1。检查Activity有效性：if activity invalid -> deliverResult and return
        if (activity == null) {
            // Reports failure with null arrays. Since isAllGranted is false, deliverResult leaves
            // the guide flag alone.
            deliverResult(activity, callback, null, null, false, 0);
            return;
        }
        // 2。检查权限列表：if list null or empty -> deliverResult and return
        if (list == null || list.size() == 0) {
            deliverResult(activity, callback, null, null, false, 0);
            return;
        }
        // 3。从列表获取第一个权限请求
        PermissionRequest item = list.get(0);
        //4。如果权限为空，将其添加到已授予列表并继续分发
        if (item == null || item.getPermissions() == null || item.getPermissions().length == 0) {
            // Only an empty request is skipped here. Unlike type 1, a request whose permissions
            // are already held is still sent to the library.
            grantedItems.add(item);
            list.remove(item);
            dispatchRequest(activity, "", callback, list, 0);
            return;
        }
        //5。循环处理权限信息
        String[] permissions = item.getPermissions();
        if (permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                //6。无需去设置的权限，标记其不再显示说明
                if (!item.settingRequired) {
                    // Clears the per-permission rationale flag. Once every permission of a request
                    // is cleared, a later requestPermissions leaves that request out of the
                    // waiting list unless it has settingRequired.
                    SpUtils.saveBoolean(permission, false);
                }
                //7。跟踪权限请求事件
                EventTracker.trackRequest(activity, sourcePage, permission, 0, null);
            }
        }
        // 8.请求权限并添加权限回调
        requestPermissionsWithCallback(activity, new PrimaryRequestCallback(activity, sourcePage, item, list, callback), item.getPermissions());
    }

    /**
     * 继续分发权限请求。
     *
     * @param activity      上下文容器Activity实例，不能为空。
     * @param sourcePage    功能页面的埋点位置参数
     * @param callback      权限请求结果回调，不作要求。PermissionSDK会在所有权限处理完成后回调。
     * @param list          权限请求集合，不能为空。PermissionSDK将逐一处理这些权限请求。
     * @param requestType   请求类型，0或1。
     */
    public static void dispatchRequest(FragmentActivity activity, String sourcePage, IPermissionCallback callback, List<PermissionRequest> list, int requestType) {
        //1.判断传入的list是否为null，若是，则调用deliverResult方法，传入空的拒绝权限请求和空的授予权限请求，以及requestType，并返回
        if (list == null) {
            // A null list ends the run as failed without reporting the collected static lists.
            deliverResult(activity, callback, null, null, false, requestType);
            return;
        }

        //2.判断list是否有权限请求，若有，则根据requestType调用requestPermissionsWithWarning或requestPendingPermissions
        if (list.size() > 0) {
            // requestType picks the flow: 0 for the warning flow, any other value for the
            // one-at-a-time flow. Each step ends in a callback that calls back here, so a run is a
            // chain of callbacks rather than a loop.
            if (requestType == 0) {
                requestPermissionsWithWarning(activity, sourcePage, callback, list);
            } else {
                requestPendingPermissions(activity, sourcePage, callback, list);
            }
            //3.调用deliverResult方法，传入granted权限请求、denied权限请求、本次请求是否授权成功、requestType
        } else {
            try {
                boolean isGrantedAllRequest = true;

                // In type 1, a denied request only makes the overall result false if it had
                // settingRequired; in type 0 the value stays true. Example: type 1 with
                // deniedItems [X without settingRequired] reports true, and adding Y with
                // settingRequired makes it false.
                if (requestType == 1 && deniedItems != null) {
                    for (PermissionRequest deniedItem : deniedItems) {
                        if (deniedItem != null && deniedItem.settingRequired) {
                            isGrantedAllRequest = false;
                            break;
                        }
                    }
                }
                // toArray gives the callback new arrays holding the static lists' current entries.
                deliverResult(activity, callback,
                        grantedItems.toArray(new PermissionRequest[0]),
                        deniedItems.toArray(new PermissionRequest[0]),
                        isGrantedAllRequest,
                        requestType);
            } catch (Exception e) {
                // 4.捕获异常，输出错误信息
                e.printStackTrace();
                // 5.调用权限请求结果回调，不带请求列表，判定为成功
                deliverResult(activity, callback, null, null, true, requestType);
            }
        }
    }

    /**
     * Returns the library's isAlwaysDenied result, meaning the user chose not to be asked again.
     */
    public static boolean checkAlwaysDenied(Context context, String... permissions) {
        return RenbeNia.runtime(context, permissions).isAlwaysDenied();
    }

    /**
     * 逐个处理的权限请求（请求类型1）。
     *
     * @param activity            上下文容器Activity实例，不能为空。
     *                            PermissionSDK使用该实例处理权限请求流程。
     *                            请在此方法调用完成前，确保实例Activity的完整性。
     * @param callback            权限请求结果回调，不作要求。PermissionSDK会在所有权限处理完成后回调。
     *                            不设置回调时，PermissionSDK仍会处理完所有权限请求。
     * @param permissionRequests  权限请求集合，不能为空。PermissionSDK将逐一处理这些权限请求。
     */
    public static void requestPermissionsAsList(FragmentActivity activity, IPermissionCallback callback, final PermissionRequest... permissionRequests) {
        //检查SDK是否跳过权限检查
        if (isBypassed()) {
            //跳过时直接调用callback进行回调,传入请求的权限，所有都授权成功
            deliverResult(activity, callback, permissionRequests, null, true, 1);
            return;
        }
        //检查activity是否为null
        if (activity == null) {
            //如果为null，则调用callback进行回调，传入请求的权限，所有都授权失败
            deliverResult(activity, callback, null, permissionRequests, false, 1);
            return;
        }
        // Unlike the type 0 entry, requests are not pre-sorted. Every one, held or not, passes
        // through requestPendingPermissions, which counts held ones as granted.
        if (permissionRequests == null || permissionRequests.length == 0) {
            deliverResult(activity, callback, null, null, true, 1);
            return;
        }
        grantedItems.clear();
        deniedItems.clear();
        // Copies into an ArrayList because the flow removes items as it goes, and the list from
        // Arrays.asList does not support remove.
        requestPendingPermissions(activity, "", callback,
                new ArrayList<>(Arrays.asList(permissionRequests)));
    }


    /**
     * 判断申请权限是否已授权。
     *
     * @param context
     * @param permissions 待检查的权限，可多个。
     * @return 跳过检查或所有权限均已授权时返回true，否则返回false。
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context counts as not granted.
        return isBypassed() ||(context != null && RenbeNia.runtime(context, permissions).isGranted());
    }


    /**
     * 打开权限设置项,然后再次判断权限状态。
     *
     * @param activity         上下文容器Activity实例，不能为空。PermissionSDK使用该实例处理权限请求流程。
     * @param permissionRequest 权限请求实体，不可为空。PermissionSDK将使用该实体处理权限请求。
     * @param callback          请求回调，不作要求。PermissionSDK会在权限申请结束时回调，没有设置回调时仍会处理完所有权限请求。
     */
    public static void openSettingThenRecheck(final FragmentActivity activity, final int requestType, final PermissionRequest permissionRequest, final List<PermissionRequest> requestList, final IPermissionCallback callback) {
        // 检查activity和permissionRequest是否为null
        if (activity == null || permissionRequest == null || permissionRequest.getPermissions() == null) {
            // With nothing usable to request, a non-null request is recorded as denied and
            // removed, and dispatch continues. A null request leaves the list as it is.
            if (permissionRequest != null) {
                deniedItems.add(permissionRequest);
                requestList.remove(permissionRequest);
            }
            dispatchRequest(activity, "", callback, requestList, requestType);
            return;
        }
        // 关闭对话框
        PermissionDialogs.dismissDialogByTag(activity, "PmsSettingDialog");
        // 跳转设置后重新检查权限
        RenbeNia.runtime(activity, permissionRequest.getPermissions()).requestFromSetting(new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                // 发布权限授予的事件
                if (grantedList != null) {
                    for (String permission : grantedList) {
                        // Settings events are tracked with the flow's requestType, since this
                        // method serves both flows.
                        EventTracker.trackSettingGranted(activity, permission, requestType, permissionRequest.eventParams);
                    }
                }
                // 加入已授予列表
                PermissionRequester.getGrantedItems().add(permissionRequest);
                // 移除权限请求的列表
                requestList.remove(permissionRequest);
                // 继续处理剩余请求
                PermissionRequester.continueRequest(activity, "", callback, requestList, requestType);
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> foreverDeniedList) {
                // 发布设置后仍被拒绝的事件
                if (deniedList != null) {
                    for (String permission : deniedList) {
                        EventTracker.trackSettingDenied(activity, permission, requestType, permissionRequest.eventParams);
                    }
                }
                try {
                    // On denial the item is recorded as denied and removed from requestList
                    // before the next dispatch.
                    PermissionRequester.getDeniedItems().add(permissionRequest);
                    requestList.remove(permissionRequest);
                    PermissionRequester.continueRequest(activity, "", callback, requestList, requestType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * App初始化检查Sdk是否需要显示隐私弹窗
     */
    public static void showPrivacyDialogIfRequired(FragmentActivity activity,
                                                   PrivacyConfig privacyConfig,
                                                   OnPrivacyCallback privacyCallback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (privacyConfig == null) {
            return;
        }
        // Unlike showPrivacyDialog, this checks shouldShowPrivacyDialog first and only then
        // chooses between the tab and plain dialog.
        if (!shouldShowPrivacyDialog(activity, privacyConfig)){
            if (privacyCallback != null){
                privacyCallback.onPrivacyAndProtocolAgreed();
            }
            return;
        }
        if (privacyConfig.privacyUIConfig != null) {
            PermissionDialogs.showPrivacyTabDialog(activity, privacyConfig, privacyCallback);
        } else {
            PermissionDialogs.showPrivacyDialog(activity, privacyConfig, privacyCallback);
        }
    }

    /**
     * Returns the static list itself, which callbacks append to directly.
     */
    public static List getDeniedItems() {
        return deniedItems;
    }

    public static void checkSinglePermissionWithScene(Context context, String permission,
                                                      String sourcePage, int sameScene, IPermissionSingleCheckCallback permissionSingleCallback){
        // The counter is kept per permission and source page. For example, permission "p" on page
        // "home" uses the key "phomescene". A value that was never stored reads as -1.
        String currentPermissionKey = permission + sourcePage + "scene";
        int currentSceneValue = SpUtils.getInt(currentPermissionKey,-1);
        // 1.如果SDK跳过权限检查，直接判定为所有权限都已授权。
        if (isBypassed()) {
            // Early results report the stored counter as it is, without the +1 applied below.
            if (permissionSingleCallback != null) {
                permissionSingleCallback.onCheckResult(permission, currentSceneValue, true);
            }
            return;
        }

        // 2.如果上下文为空，判定为所有权限都未授权。
        if (context == null) {
            if (permissionSingleCallback != null) {
                permissionSingleCallback.onCheckResult(permission, currentSceneValue, false);
            }
            return;
        }

        // 3.如果权限为空，判定为已授权。
        if (TextUtils.isEmpty(permission)) {
            if (permissionSingleCallback != null) {
                permissionSingleCallback.onCheckResult(permission,currentSceneValue, true);
            }
            return;
        }

        // 4.检查权限
        boolean isAllGranted = hasPermissions(context,permission);
        // The stored value counts denied checks since the last request; the callback receives it
        // incremented.
        int sceneValue = currentSceneValue + 1;
        if (isAllGranted){
            // A grant resets the stored counter to 0, while the callback still gets the
            // incremented value.
            SpUtils.saveInt(currentPermissionKey, 0);
            if (permissionSingleCallback != null) {
                permissionSingleCallback.onCheckResult(permission,sceneValue, true);
            }
            return;
        }
        SpUtils.saveInt(currentPermissionKey, sceneValue);
        // No request is made when sameScene is 0 or less, or when the counter existed before and
        // has not reached sameScene. Trace with sameScene 3: a stored -1 requests at once and
        // resets to 0; the next two checks give 1 and 2 with no request; the check after that
        // gives 3 and requests again.
        if (sameScene<= 0 || !(currentSceneValue == -1 || sceneValue >= sameScene)){
            if (permissionSingleCallback != null) {
                permissionSingleCallback.onCheckResult(permission,sceneValue, false);
            }
            return;
        }
        // The counter is reset before requesting, so the next cycle counts from 0 whatever the
        // outcome.
        SpUtils.saveInt(currentPermissionKey, 0);
        // sourcePage goes in the last argument, where other calls pass event parameters, and the
        // scene argument is empty.
        EventTracker.trackRequest(context,"",permission, 1, sourcePage);
        requestPermissionsWithCallback(context, new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                EventTracker.trackGranted(context,"",permission,1,sourcePage);
                if (permissionSingleCallback != null) {
                    permissionSingleCallback.onCheckResult(permission,sceneValue, true);
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> foreverDeniedList) {
                // This separates "don't ask again" from a plain denial.
                if (isAlwaysDenied(context, new String[]{permission})){
                    EventTracker.trackAlwaysDenied(context,"",permission,1,sourcePage);
                } else {
                    EventTracker.trackDenied(context,"",permission,1,sourcePage);
                }
                if (permissionSingleCallback != null) {
                    permissionSingleCallback.onCheckResult(permission,sceneValue, false);
                }
            }
        }, permission);

    }

    public static void requestPermissionsWithCallback(Context context, PermissionCallback permissionCallback,
                                                       String... permissions) {
        RenbeNia.runtime(context, permissions).request(permissionCallback);
    }



    /**
     * 判定是否应该显示隐私声明框。
     *
     * @return 返回true时应显示隐私声明框，返回false时暂不显示隐私声明框。
     */
    public static boolean shouldShowPrivacyDialog(Context context, PrivacyConfig privacyConfig) {
        if (context == null || privacyConfig == null) {
            return false;
        }
        // forceShow applies only while dialogEnabled is false.
        if (privacyConfig.forceShow&&!isDialogEnabled()) {
            return true;
        }
        // Example: with the agreement flag never stored (read as true), an updated app with
        // userFromUpdateShow false gives false, while a fresh install gives true.
        boolean isUpdate = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            // An app updated since install has a lastUpdateTime later than its firstInstallTime.
            // If the package lookup throws, the app is treated as a fresh install.
            isUpdate = lastUpdateTime > firstInstallTime;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 初次安装时根据隐私协议标记返回
        // 覆盖安装，根据业务条件返回userFromUpdateShow
        return  SpUtils.getBoolean("show_privacy_agreement_key", true) &&
                (!isUpdate || (privacyConfig != null && privacyConfig.userFromUpdateShow));

    }

    public static List getGrantedItems() {
        return grantedItems;
    }



    public static void setDialogEnabled(boolean isNeedDialog) {
        dialogEnabled = isNeedDialog;
    }


    /**
     * 判定是否需要开启说明对话框。
     *
     * @param permissions 需要判定的权限
     * @return 返回true时应显示说明对话框，返回false时应申请授权。
     */
    public static boolean shouldShowRationale(String[] permissions) {
        // With no permissions to ask about, no rationale is needed.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        // 使用 iPermissionSdkVersion 标识
        if (SpUtils.getInt("sp_sdk_version_key", 0) >= 20000) {
            // Per-permission scheme: returns true if any permission's stored flag is true, and a
            // never-stored flag counts as true. Example: X stored false and Y never stored gives
            // true.
            for (String permission : permissions) {
                boolean isDialogShow = SpUtils.getBoolean(permission, true);
                if (isDialogShow) {
                    return true;
                }
            }
            return false;
        } else {
            // 使用 showPermissionGuideKey 标识
            boolean showGuide = SpUtils.getBoolean("show_permission_guide_key", true);
            // Older scheme: one global flag decides. When it is false, each permission's own flag
            // is cleared too, so the per-permission scheme later agrees with it.
            if (!showGuide) {
                for (String permission : permissions) {
                    SpUtils.saveBoolean(permission, false);
                }
            }
            return showGuide;
        }
    }

    public static boolean isAlwaysDenied(Context context, String[] permissions) {
        return checkAlwaysDenied(context, permissions);
    }

    /**
     * 继续请求
     * @param context
     * @param permissionType
     * @param requestCallback
     * @param list
     * @param requestType
     */
    public static void continueRequest(
            FragmentActivity context,
            String permissionType,
            IPermissionCallback requestCallback,
            List list,
            int requestType) {
        // The second argument becomes dispatchRequest's sourcePage.
        dispatchRequest(context, permissionType, requestCallback, list, requestType);
    }

    /**
     * 分发权限请求结果
     * @param context：上下文
     * @param requestCallback：权限请求回调接口
     * @param grantedRequests：已授权的权限请求数组
     * @param deniedRequests：已拒绝的权限请求数组
     * @param isAllGranted：是否所有权限都已授权
     * @param requestType：权限请求类型
     */
    public static void deliverResult(Context context,
                                      IPermissionCallback requestCallback,
                                      PermissionRequest[] grantedRequests,
                                      PermissionRequest[] deniedRequests,
                                      boolean isAllGranted,
                                      int requestType) {
        // Only a fully granted type 0 result clears the stored guide flag, which
        // shouldShowRationale reads under the older scheme, and tracks the all-granted event.
        if (isAllGranted&&0 == requestType) {
            //权限请求结束，不再弹出权限请求框
            SpUtils.saveBoolean("show_permission_guide_key", false);
            //发布权限请求通过
            EventTracker.trackAllGranted(context);
        }
        // Runs even for failed or empty runs. With a null callback, the result goes no further
        // than the tracking above.
        if (requestCallback != null) {
            requestCallback.onRequestPermissionResult(grantedRequests, deniedRequests, isAllGranted);
        }
    }

}
