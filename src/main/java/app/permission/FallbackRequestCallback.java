/*
 * Handles the library's result for one request in the one-at-a-time flow (request type 1) that
 * PermissionRequester.requestPendingPermissions starts. Each instance holds the request at the
 * head of a pending list that it shares with PermissionRequester. A final outcome puts that
 * request in the static granted or denied list, removes it from the shared list and calls
 * continueRequest, which dispatches the next head. A denial may first pass through a settings
 * dialog or a one-time warning dialog, and their listeners receive this instance to reuse its
 * fields.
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
 * 权限请求结果回调类
 */
public final class FallbackRequestCallback implements PermissionCallback {
    public final FragmentActivity activity;
    public final IPermissionCallback callback;
    /**
     * This is the list object the requester is walking, and request is its head. Removing request
     * from it is what lets the next dispatch move on.
     */
    public final List requests;
    public final PermissionRequest request;
    public final String scene;

    /**
     * 回调类构造方法。
     */
    public FallbackRequestCallback(FragmentActivity activity,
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
     * 权限被拒绝
     */
    @Override
    public void onDenied(List<String> deniedPermissionList, List<String> grantedPermissionList) {
        boolean hasDenied = false; // 是否有永久拒绝的权限
        if (deniedPermissionList != null) {
            // True when the denied permissions are set to "don't ask again". Those go straight to
            // the settings dialog.
            hasDenied = PermissionRequester.isAlwaysDenied(activity, deniedPermissionList.toArray(new String[0]));
            for (String permission : deniedPermissionList) {
                // 埋点：是否设置为不再询问选项
                if (hasDenied) {
                    // 设置为不再询问选项
                    EventTracker.trackAlwaysDenied(activity, scene, permission, 1,  request.eventParams);
                } else {
                    EventTracker.trackDenied(activity, scene, permission, 1,  request.eventParams);
                }
            }
        }

        // 永久拒绝时引导去设置，否则按需提示一次警告
        if (hasDenied) {
            PermissionDialogs.showSettingDialog(activity, 1, request,
                    new FallbackSettingDialogListener(this, deniedPermissionList));
        } else {
            // With the warning disabled, the first plain denial is final: the request is recorded
            // as denied and the run moves on.
            if (!request.warningEnabled) {
                PermissionRequester.getDeniedItems().add(request);
                requests.remove(request);
                PermissionRequester.continueRequest(activity, "", callback, requests, 1);
            } else if (request.warningShown) {
                request.warningShown = false;
                PermissionRequester.getDeniedItems().add(request);
                requests.remove(request);
                PermissionRequester.continueRequest(activity, "", callback, requests, 1);
            } else {
                // The flag is set before the dialog appears, so the repeat request after the
                // warning takes the branch above.
                request.warningShown = true;
                PermissionDialogs.showWarningDialog(activity, 1, request,
                        new FallbackWarningDialogListener(this, deniedPermissionList));
            }
        }
    }

    /**
     * 权限请求通过
     */
    @Override
    public void onGranted(List<String> grantedPermissionList) {
        if (grantedPermissionList != null) {
            for (String permission : grantedPermissionList) {
                // Granted events in type 1 carry the request's own event parameters.
                EventTracker.trackGranted(activity, scene, permission, 1,  request.eventParams);
            }
        }
        // 将授权的权限添加到已授权列表中，并从请求列表中移除
        PermissionRequester.getGrantedItems().add(request);
        requests.remove(request);
        PermissionRequester.continueRequest(activity, "", callback, requests, 1);
    }

}
