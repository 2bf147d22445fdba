/*
 * Callback that gets a finished request as granted and denied request arrays, plus one overall
 * boolean result.
 */
package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.bean.PermissionRequest;

/**
 * 授权结果回调
 */
public interface IPermissionCallback {
    void onRequestPermissionResult(PermissionRequest[] grantedPermissions,
                                   PermissionRequest[] deniedPermissions,
                                   boolean finalResult);
}
