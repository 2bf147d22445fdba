package com.galdetix.permissionsdk.callback;

/**
 * 权限检查结果回调
 */
public interface IPermissionCheckCallback {
    /**
     * Reports a check as separate arrays of granted and denied permission names.
     */
    void onCheckResult(String[] grantedPermissions, String[] deniedPermissions);
}
