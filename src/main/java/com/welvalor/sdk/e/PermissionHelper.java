/*
 * Shows an in-app explanation overlay while runtime permissions are requested, and reports the
 * outcome through a callback. requestPermissions first asks RenbeNia to check the permissions,
 * then takes one of three branches. If the check's second array is empty, everything counts as
 * denied. If FeedbackSettings allows prompting, an overlay is added to the activity's content
 * frame, RenbeNia requests the permissions, and the overlay is removed when the result arrives.
 * Otherwise both check arrays are passed to the callback without prompting. The overlay is added
 * and removed by searching the window's content FrameLayout, so both steps need a live activity
 * with a decor view.
 */
package com.welvalor.sdk.e;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Receives the outcome of requestPermissions; onPermissionsDenied is used when nothing was
     * granted or the check found nothing to request.
     */
    public interface PermissionResultCallback {
        void onPermissionsResult(List<String> successList, List<String> failureList);
        void onPermissionsDenied(List<String> deniedList);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE as an optional request without a rationale; type 1 makes
     * addPermissionView show the storage overlay text and icon.
     */
    public static void requestStoragePermission(FragmentActivity activity, PermissionResultCallback callback) {
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        PermissionRequest pr = new PermissionRequest();
        pr.required = false;
        pr.permissions = perms;
        pr.showRationale = false;
        requestPermissions(activity, callback, 1, perms, pr);
    }

    /**
     * A null activity or perms array returns at once, and the callback is never invoked in that
     * case. The callback itself may be null, and every dispatch checks for that.
     */
    public static void requestPermissions(FragmentActivity activity, PermissionResultCallback callback, int type, String[] perms, PermissionRequest cusP) {
        if (activity == null || perms == null) {
            return;
        }
        RenbeNia.checkPermission(activity, new IPermissionCheckCallback() {
            @Override
            public void onCheckResult(String[] checkPermissions, String[] sysCheckPermissions) {
                // A null or empty sysCheckPermissions reports the whole requested perms array as
                // denied, without any prompt or overlay.
                if (sysCheckPermissions == null || sysCheckPermissions.length <= 0) {
                    if (callback != null) {
                        callback.onPermissionsDenied(Arrays.asList(perms));
                    }
                    return;
                }
                boolean needRequest = FeedbackSettings.getInstance().isRequestPermission();
                if (needRequest) {
                    // The overlay goes up before the request starts, and the result handler
                    // removes it first, so it stays visible only while the system request is
                    // pending.
                    showPermissionView(activity, type);
                    RenbeNia.requestPermission(activity, new IPermissionCallback() {
                        @Override
                        public void onRequestPermissionResult(PermissionRequest[] deniedRequests, PermissionRequest[] grantedRequests, boolean isShowSystemDenied) {
                            clearPermissionView(activity);
                            if (callback != null) {
                                // Any grant at all is reported through onPermissionsResult along
                                // with the denied list; only an empty grant list falls through to
                                // onPermissionsDenied.
                                if (grantedRequests != null && grantedRequests.length > 0) {
                                    callback.onPermissionsResult(toPermissionList(grantedRequests), toPermissionList(deniedRequests));
                                } else {
                                    callback.onPermissionsDenied(toPermissionList(deniedRequests));
                                }
                            }
                        }
                    }, cusP);
                } else {
                    if (callback != null) {
                        // With prompting turned off, sysCheckPermissions is passed as the first
                        // list and checkPermissions as the second, exactly as the checker returned
                        // them.
                        callback.onPermissionsResult(Arrays.asList(sysCheckPermissions), Arrays.asList(checkPermissions));
                    }
                }
            }
        }, perms);
    }

    public static void showPermissionView(FragmentActivity activity, int type) {
        addPermissionView(activity, type);
    }

    public static void clearPermissionView(FragmentActivity activity) {
        removePermissionView(activity);
    }

    /**
     * Type 0 means no overlay. Only type 1 has text and an icon, so for any other type the layout
     * is inflated but never attached, because imgRes stays 0.
     */
    public static void addPermissionView(FragmentActivity activity, int type) {
        int imgRes = 0;
        String title = null;
        String desc = null;
        if (type == 0) {
            return;
        }
        if (activity == null) {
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
        FrameLayout fl = (FrameLayout) contentView;
        LayoutInflater inflate = LayoutInflater.from(activity);
        // attachToRoot is false so that the view can be added with explicit MATCH_PARENT size
        // below, and only when the type is known.
        View pv = inflate.inflate(R.layout.feedback_layout_permission_add, fl, false);
        ImageView iv_add = pv.findViewById(R.id.iv_add);
        TextView tv_title = pv.findViewById(R.id.tv_title);
        TextView tv_desc = pv.findViewById(R.id.tv_desc);
        switch (type) {
            case 1:
                imgRes = R.drawable.feedback_ic_permission_storage;
                title = "存储权限";
                desc = "用于获取您的相册信息，以便您上传图片";
                break;
            default:
                break;
        }
        if (imgRes != 0 && title != null && desc != null) {
            iv_add.setImageResource(imgRes);
            tv_title.setText(title);
            tv_desc.setText(desc);
            fl.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static void removePermissionView(FragmentActivity activity) {
        if (activity == null) {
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
        FrameLayout fl = (FrameLayout) contentView;
        // findViewById returns a single match, so each call removes at most one overlay; each
        // showPermissionView needs its own clear.
        View pv = contentView.findViewById(R.id.fl_permission_add_view);
        if (pv == null) {
            return;
        }
        fl.removeView(pv);
    }

    /**
     * Flattens every request's permissions array into one list in order, keeping duplicates. For
     * example, requests holding [A] and [B, C] give [A, B, C]. A null or empty array gives a new
     * empty list rather than null.
     */
    public static List<String> toPermissionList(PermissionRequest[] checkPermissions) {
        if (checkPermissions == null || checkPermissions.length == 0) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (PermissionRequest cp : checkPermissions) {
            list.addAll(Arrays.asList(cp.permissions));
        }
        return list;
    }


}
