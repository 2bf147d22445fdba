/*
 * Reports one permission's check: its grant result and a no-ask-again flag.
 */
package com.galdetix.permissionsdk.callback;

/**
 * 单一权限检查结果回调
 */
public interface IPermissionSingleCheckCallback {
    void onCheckResult(String permission, int grantResult, boolean noAskAgain);
}
