/*
 * Handles the library result for the head request of the type 0 flow that
 * PermissionRequester.requestPermissionsWithWarning starts. A grant, or a denial of a request
 * without settingRequired, is recorded in the static granted or denied list, removed from the
 * shared pending list and followed by continueRequest with type 0. A denial of a settingRequired
 * request instead shows a dialog: the settings dialog if the permissions are set to "don't ask
 * again", otherwise the warning dialog. This instance is handed to the dialog listener so that the
 * listener can resume the same flow.
 */
package app.permission;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.renbenia.PermissionDialogs;
import com.galdetix.permissionsdk.callback.IPermissionCallback;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import permission.PermissionCallback;

import cydetra.util.EventTracker;

import java.util.List;

/**
 * 请求类型0的权限请求回调类，处理权限请求的结果。
 */
public final class PrimaryRequestCallback implements PermissionCallback {
    public final FragmentActivity activity;
    public final IPermissionCallback callback;
    /**
     * This is the list the requester is walking, and request is its head. Removing request is what
     * lets the next dispatch move on.
     */
    public final List requests;
    public final PermissionRequest request;
    public final String scene;
    /**
     * 回调类构造方法。
     *
     * @param activity         权限请求的Activity容器，作为新的权限请求的创建参数使用。
     * @param scene            权限功能的位置参数。
     * @param siblingRequests  待处理的权限请求列表。
     * @param permissionRequest 当前权限请求的权限请求
     * @param permissionCallback 请求结果回调，不作要求。SDK会在申请结束时回调，没有设置回调时仍会处理完所有权限请求。
     */
    public PrimaryRequestCallback(FragmentActivity activity,
                           String scene,
                           PermissionRequest permissionRequest,
                           List siblingRequests,
                           IPermissionCallback permissionCallback) {
        this.activity = activity;
        this.scene = scene;
        this.request = permissionRequest;
        this.requests = siblingRequests;
        this.callback = permissionCallback;
    }

    /**
     * 权限请求不通过
     *
     * @param deniedPermissionList  被拒绝的权限
     * @param grantedPermissionList 被授予的权限
     */
    @Override
    public void onDenied(List<String> deniedPermissionList, List<String> grantedPermissionList) {
        try {
            boolean hasDenied = false;
            // 判断被拒绝的权限是否不再询问，并上报事件
            if (deniedPermissionList != null) {
                // Here "hasDenied" means the denied permissions are set to "don't ask again". It
                // stays false when the list is null.
                hasDenied = PermissionRequester.isAlwaysDenied(activity, deniedPermissionList.toArray(new String[0]));
                // The single isAlwaysDenied result decides the branch for every permission. Type 0
                // events carry no event parameters.
                for (String permission : deniedPermissionList) {
                    // 埋点：是否设置为不再询问选项
                    if (hasDenied) {
                        // 设置为不再询问选项
                        EventTracker.trackAlwaysDenied(activity, scene, permission, 0,  null);
                    } else {
                        EventTracker.trackDenied(activity, scene, permission, 0,  null);
                    }
                }
            }
            // 需要去设置时弹出设置或警告对话框，否则继续处理
            if (request.settingRequired) {
                // Type 0 has no warningShown guard. After the warning, the same request is asked
                // for again, and each further plain denial shows the warning again, until
                // isAlwaysDenied reports true and the settings dialog appears.
                if (hasDenied) {
                    PermissionDialogs.showSettingDialog(activity, 0, request,
                            new PrimarySettingDialogListener(this,deniedPermissionList));
                } else {
                    PermissionDialogs.showWarningDialog(activity, 0, request,
                            new PrimaryWarningDialogListener(this,deniedPermissionList));
                }
            } else {
                // A request without settingRequired ends as denied at once, with no dialog.
                PermissionRequester.getDeniedItems().add(request);
                requests.remove(request);
                PermissionRequester.continueRequest(activity, "", callback, requests, 0);
            }
        } catch (Exception e) {
            // Any exception still records the request as denied and continues, so the run does not
            // stall on this request.
            e.printStackTrace();
            PermissionRequester.getDeniedItems().add(request);
            requests.remove(request);

            PermissionRequester.continueRequest(activity, "", callback, requests, 0);
        }
    }
    /**
     * 权限请求通过
     * @param grantedPermissionList 授权的权限列表
     */
    @Override
    public void onGranted(List<String> grantedPermissionList) {
        if (grantedPermissionList != null) {
            for (String permission : grantedPermissionList) {
                // 上报权限授予事件
                EventTracker.trackGranted(activity, scene, permission, 0,  null);
            }
        }
        // 将授权的权限添加到已授权列表中，并从请求列表中移除
        PermissionRequester.getGrantedItems().add(request);
        // Removing the head before continuing makes the next dispatch pick the following request.
        requests.remove(request);
        PermissionRequester.continueRequest(activity, "", callback, requests, 0);
    }

}
