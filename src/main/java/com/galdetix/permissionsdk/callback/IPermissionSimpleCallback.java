/*
 * Two-outcome callback; PermissionExternalActivity calls at most one of these per request.
 */
package com.galdetix.permissionsdk.callback;

/**
 * 授权简单回调
 */
public interface IPermissionSimpleCallback {
    void onPermissionsGranted();

    void onPermissionsDenied();
}
