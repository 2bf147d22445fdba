package com.galdetix.permissionsdk.callback;

/**
 * 权限检查结果回调
 */
public interface IPermissionCheckCallback {
    /**
     * Reports a check as separate arrays of denied and granted permission names.
     */
    void onCheckResult(String[] deniedPermissions, String[] grantedPermissions);
}
