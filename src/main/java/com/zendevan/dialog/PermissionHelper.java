/*
 * Checks and requests runtime permissions through RenbeNia, and while a request is pending
 * overlays an explanatory tip on the activity's content frame. The five-argument
 * requestPermissions first checks the given permissions. If any are denied, it adds the tip chosen
 * by the request code, asks for the permissions, removes the tip when the result arrives, and
 * reports the denied and granted names to a PermissionCallback. If none are denied, the callback
 * gets onAllGranted at once. The three-argument overload stores its array in a static field so
 * that the two-argument overload can ask for it again.
 */
package com.zendevan.dialog;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.renbenia.RenbeNia;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.zendevan.R;
import com.zendevan.library1.util.ContextUtils;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Request code 1 selects the storage tip and 2 the camera tip. Any other code adds nothing.
     */
    public static void showPermissionTip(FragmentActivity activity, int requestCode) {
        addPermissionView(activity, requestCode);
    }

    /**
     * Flattens the permission names of every request, in array order, into one new list.
     * Duplicates across requests are kept. Null or empty input gives an empty list rather than
     * null.
     */
    private static List<String> collectPermissions(PermissionRequest[] permissionRequests) {
        if (permissionRequests == null || permissionRequests.length == 0) {
            return new ArrayList<>();
        }
        List<String> permissions = new ArrayList<>();
        for (PermissionRequest permissionRequest : permissionRequests) {
            permissions.addAll(Arrays.asList(permissionRequest.permissions));
        }
        return permissions;
    }

    public static void removePermissionTip(FragmentActivity activity) {
        removePermissionView(activity);
    }

    /**
     * PermissionRequest -> List<String>
     */
    @SuppressWarnings("rawtypes")
    public static List toPermissionList(PermissionRequest[] permissionRequests) {
        return collectPermissions(permissionRequests);
    }

    /**
     * 判断申请的权限是否准许
     *
     * @param ctx         context上下文
     * @param permissions 权限名称
     * @return 判定是否有权限
     */
    public static boolean hasPermissions(Context ctx, String... permissions) {
        // Null or empty input reports false rather than treating an empty set as granted.
        if (ctx == null || permissions == null || permissions.length == 0) {
            return false;
        } else {
            return RenbeNia.runtime(ctx, permissions).isGranted();
        }
    }

    /**
     * Asks for read-external-storage with request code 1, so the storage tip is shown. It does not
     * update lastPermissions, so a later two-argument requestPermissions asks again for whatever
     * set was stored before.
     */
    public static void requestStoragePermission(final FragmentActivity activity, final PermissionCallback callback) {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        final PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.required = false;
        permissionRequest.permissions = permissions;
        permissionRequest.checkOnly = false;
        requestPermissions(activity, callback, 1, permissions, permissionRequest);
    }

    // requestCode: 1 存储权限提示，2 拍摄权限提示
    private static void addPermissionView(FragmentActivity activity, int requestCode) {
        // Code 0 returns before any view work. Other unknown codes are dropped further down, once
        // no icon has been chosen.
        if (requestCode == 0) {
            return;
        }
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = decorView.findViewById(android.R.id.content);
        // The tip can only be attached when the content view is a FrameLayout. Otherwise no tip
        // appears, and removePermissionView finds nothing to remove.
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        ViewGroup contentViewGroup = (FrameLayout) contentView;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing the parent with attachToRoot false resolves layout params against the content
        // frame without attaching the view yet. It is added later at full size.
        View permissionView = inflater.inflate(R.layout.uc2345_layout_permission_add, contentViewGroup, false);
        ImageView ivAdd = permissionView.findViewById(R.id.iv_add);
        TextView tvTitle = permissionView.findViewById(R.id.tv_title);
        TextView tvDesc = permissionView.findViewById(R.id.tv_desc);
        int icon = 0;
        String title = null;
        String desc = null;
        switch (requestCode) {
            case 1:
                icon = R.drawable.uc2345_ic_permission_storage;
                title = "存储权限";
                desc = "用于获取您的相册信息，以便您上传及更换头像";
                break;
            case 2:
                icon = R.drawable.uc2345_ic_permission_camera;
                title = "拍摄权限";
                desc = "获取拍摄权限，以便您拍摄并上传头像";
                break;
            default:
                break;
        }
        // An unknown code leaves icon at 0 and title null, so the inflated view is discarded.
        if (icon == 0 || title == null || desc == null) {
            return;
        }
        ivAdd.setImageResource(icon);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // Added as the last child, so it draws above the activity's own content. Each call adds a
        // new view, and each removePermissionView call removes one.
        contentViewGroup.addView(permissionView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /** The permissions of the last request, asked again when the user comes back from the settings page. */
    private static String[] lastPermissions;

    /**
     * Asks again for lastPermissions. If nothing has been stored yet, the array is null and the
     * five-argument overload returns without calling back.
     */
    public static void requestPermissions(final FragmentActivity activity, final PermissionCallback callback) {
        requestPermissions(activity, callback, lastPermissions);
    }

    public static void requestPermissions(final FragmentActivity activity, final PermissionCallback callback, final String[] permissions) {
        // Stored before the context check, so it changes even when the request itself is skipped.
        lastPermissions = permissions;
        final PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.required = false;
        permissionRequest.permissions = permissions;
        permissionRequest.checkOnly = false;
        // Always uses request code 2, so the camera tip is shown whichever permissions are asked
        // for.
        requestPermissions(activity, callback, 2, permissions, permissionRequest);
    }

    /**
     * Does nothing, and never calls back, when the context check fails or permissions is null.
     * permissions drives the check and the all-granted shortcut, while permissionRequest is what
     * is passed to the actual request.
     */
    public static void requestPermissions(final FragmentActivity activity, final PermissionCallback callback, int requestCode, final String[] permissions, final PermissionRequest permissionRequest) {
        if (ContextUtils.checkContext(activity) && permissions != null) {
            RenbeNia.checkPermission(activity, new IPermissionCheckCallback() {
                public void onCheckResult(String[] grantPermissions, final String[] deniedPermissions) {

                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        // The tip goes up before the request starts, so it is visible while the
                        // user decides.
                        PermissionHelper.showPermissionTip(activity, requestCode);
                        RenbeNia.requestPermission(activity, new IPermissionCallback() {
                            public void onRequestPermissionResult(PermissionRequest[] grantedRequests, PermissionRequest[] deniedRequests, boolean ignored) {
                                // The tip is removed before the callback runs, so the callback
                                // sees the content without it.
                                PermissionHelper.removePermissionTip(activity);
                                if (callback != null) {
                                    // Any denied request sends both lists to onResult.
                                    // onAllGranted receives only the names of the granted
                                    // requests.
                                    if (deniedRequests != null && deniedRequests.length > 0) {
                                        callback.onResult(PermissionHelper.toPermissionList(deniedRequests), PermissionHelper.toPermissionList(grantedRequests));
                                    } else {
                                        callback.onAllGranted(PermissionHelper.toPermissionList(grantedRequests));
                                    }
                                }
                            }
                        }, permissionRequest);
                    } else if (callback != null) {
                        // When nothing is denied, no request is made and no tip is shown; the
                        // requested names are reported directly.
                        callback.onAllGranted(Arrays.asList(permissions));
                    }
                }
            }, permissions);
        }
    }

    /**
     * Finds the tip by the id fl_permission_add_view inside the content frame and removes the
     * first match, so only a view carrying that id is affected.
     */
    private static void removePermissionView(FragmentActivity activity) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = decorView.findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        ViewGroup contentViewGroup = (FrameLayout) contentView;
        View permissionAddView = contentView.findViewById(R.id.fl_permission_add_view);
        if (permissionAddView == null) {
            return;
        }
        contentViewGroup.removeView(permissionAddView);
    }

    /**
     * For each request that completes, the code calls exactly one of these two methods.
     */
    public interface PermissionCallback {
        /**
         * 部分权限被拒绝时被触发
         *
         * @param deniedPermission  授权失败的权限
         * @param grantedPermission 授权成功的权限
         */
        void onResult(List<String> deniedPermission, List<String> grantedPermission);

        /**
         * 全部权限授权成功时被触发
         *
         * @param grantedPermissions 授权成功的权限
         */
        void onAllGranted(List<String> grantedPermissions);
    }
}
