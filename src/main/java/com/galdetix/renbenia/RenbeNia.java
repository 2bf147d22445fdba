/*
 * Static entry point for permission and privacy-dialog requests. init stores the Application and
 * calls SpUtils.migrateSpData. Nearly every other method forwards straight to PermissionRequester,
 * a permission.PermissionRequest, or a notification or window builder. The class itself keeps only
 * the Application reference and a strict-permission whitelist, plus two flags it sets on
 * RenbeNiaLog and PermissionEventReporter.
 */
package com.galdetix.renbenia;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import renbenia.RenbeNiaLog;
import renbenia.PermissionEventReporter;

import permission.notification.NotificationBuilder;

import permission.notification.NotificationListenerBuilder;

import app.permission.PermissionRequester;

import permission.window.WindowBuilder;

import cydetra.util.SpKeys;
import cydetra.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限、隐私协议申请
 */
public class RenbeNia {

    /**
     * Null until init runs; getApplication returns whatever init was given.
     */
    private static Application sApplication;
    /**
     * Filled by setStrictPermissionWhite; getStrictPermissionWhite hands out this same list, not a
     * copy, so changes by callers show up here.
     */
    private static List<String> strictWhiteList = new ArrayList<>();

    /**
     * 初始化
     *
     * @param application Application
     */
    public static void init(Application application) {
        sApplication = application;
        SpUtils.migrateSpData();
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 检查是否有权限
     *
     * @param context     上下文
     * @param permissions 权限的数组
     * @return 是否有权限
     */
    public static boolean checkPermission(Context context, String... permissions) {
        return PermissionRequester.hasPermissions(context, permissions);
    }


    /**
     * 检查权限
     *
     * @param context  context
     * @param callback callback
     * @param args     args
     */
    public static void checkPermission(Context context, IPermissionCheckCallback callback, String... args) {
        PermissionRequester.checkPermissions(context, callback, args);
    }

    /**
     * 权限申请
     *
     * @param context     上下文
     * @param permissions 多组权限矩阵
     * @return PermissionRequest
     */
    public static permission.PermissionRequest runtime(Context context, String[]... permissions) {
        // Flattens the groups in order, skipping null groups and keeping duplicates: {A,B}, null,
        // {A} gives A, B, A.
        List<String> list = new ArrayList<>();
        for (String[] permission : permissions) {
            if (permission == null) {
                continue;
            }
            list.addAll(Arrays.asList(permission));
        }
        String[] all = list.toArray(new String[0]);
        // Fully qualified because the imported PermissionRequest names the
        // com.galdetix.permissionsdk.bean class, a different type.
        return new permission.PermissionRequest(context, all);
    }


    /**
     * 权限申请
     *
     * @param context     上下文
     * @param permissions 权限的数组
     * @return PermissionRequest
     */
    public static permission.PermissionRequest runtime(Context context, String... permissions) {
        // A single String[] argument binds to this overload, not the String[]... one, because it
        // matches String... without varargs expansion; two or more arrays go to the flattening
        // overload.
        return new permission.PermissionRequest(context, permissions);
    }

    /**
     * 调试开关
     *
     * @param debug true 打开调试
     */
    public static void setDebug(boolean debug) {
        // Sets a static field, so the change applies process-wide.
        RenbeNiaLog.debugEnabled = debug;
    }

    /**
     * 统计开关
     *
     * @param enabled 开关状态
     */
    public static void setStatistic(boolean enabled) {
        // Also a static field, so the switch is process-wide.
        PermissionEventReporter.enabled = enabled;
    }

    /**
     * 通知权限申请
     *
     * @param showName 上下文
     */
    public static NotificationBuilder notification(Context showName) {
        // Each call returns a new builder.
        return new NotificationBuilder(showName);
    }

    /**
     * 通知使用权申请
     *
     * @param showName 上下文
     */
    public static NotificationListenerBuilder notificationListener(Context showName) {
        return new NotificationListenerBuilder(showName);
    }

    /**
     * 悬浮窗权限申请
     *
     * @param showName 上下文
     */
    public static WindowBuilder window(Context showName) {
        return new WindowBuilder(showName);
    }

    /**
     * 权限申请
     *
     * @param activity 上下文的Activity
     * @param request  权限申请
     */
    public static void checkAndRequestEntryPermission(FragmentActivity activity, IPermissionCallback callback, PermissionRequest... request) {
        // Forwards to requestPermissions; requestPermission below passes the same arguments to
        // requestPermissionsAsList instead.
        PermissionRequester.requestPermissions(activity, callback, request);
    }

    public static void checkAndRequestPermission(Context context, String permission, String warning, int titleRes, IPermissionSingleCheckCallback checkCallback) {
        // Passes a single permission with its warning text and title resource to
        // checkSinglePermissionWithScene.
        PermissionRequester.checkSinglePermissionWithScene(context, permission, warning, titleRes, checkCallback);
    }

    public static void checkAndShowPrivacyDialogIfNeed(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        // Forwards to showPrivacyDialogIfNeeded. The tab variant below uses
        // showPrivacyDialogIfRequired, and the deprecated forceShowPrivacyDialog calls
        // showPrivacyDialogIfNeed, a differently spelled method.
        PermissionRequester.showPrivacyDialogIfNeeded(activity, config, callback);
    }

    public static void checkAndShowPrivacyTabDialogIfNeed(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionRequester.showPrivacyDialogIfRequired(activity, config, callback);
    }

    public static boolean checkPrivacyDialogIfNeed(Context activity, PrivacyConfig config) {
        // Returns PermissionRequester's decision for this config as a boolean for the caller to
        // act on.
        return PermissionRequester.shouldShowPrivacyDialog(activity, config);
    }

    public static void requestPermission(FragmentActivity activity, IPermissionCallback callback, PermissionRequest... request) {
        PermissionRequester.requestPermissionsAsList(activity, callback, request);
    }

    @Deprecated
    public static void forceShowPrivacyDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionRequester.showPrivacyDialogIfNeed(activity, config, callback);
    }

    public static void forceShowPrivacyTabDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        // Calls showPrivacyDialog, the one privacy entry here whose target method name carries no
        // if-needed condition.
        PermissionRequester.showPrivacyDialog(activity, config, callback);
    }

    /**
     * 设置严格权限白名单
     *
     * @param whiteList 需要在白名单的权限
     */
    public static void setStrictPermissionWhite(String... whiteList) {
        // A null or empty call is ignored and leaves the previous whitelist; a non-empty one
        // replaces it entirely.
        if (whiteList != null && whiteList.length > 0) {
            strictWhiteList.clear();
            strictWhiteList.addAll(Arrays.asList(whiteList));
        }
    }

    public static List<String> getStrictPermissionWhite() {
        return strictWhiteList;
    }

    /**
     * 判断某个功能在用户本地是否为开启状态
     *
     * @param functionKey  功能的key
     * @param defaultValue 默认状态
     */
    public static boolean isFunctionOpen(String functionKey, boolean defaultValue) {
        // The stored key is derived from functionKey by SpKeys.buildFunctionKey, and defaultValue
        // is passed through as the fallback.
        return SpUtils.getBoolean(SpKeys.buildFunctionKey(functionKey), defaultValue);
    }

    /**
     * 是否已有MANAGE_EXTERNAL_STORAGE权限
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static boolean hasExternalStorageManager() {
        // Annotated for API 30 (R) and above; callers on older versions must check
        // Build.VERSION.SDK_INT first.
        return PermissionRequester.isAllFilesAccessGranted();
    }

    /**
     * 申请MANAGE_EXTERNAL_STORAGE权限
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void requestExternalStorageManager(FragmentActivity activity, IPermissionSimpleCallback callback) {
        // Supplies a newly constructed PermissionRequest.
        requestExternalStorageManager(activity, callback, new PermissionRequest());
    }

    /**
     * 申请MANAGE_EXTERNAL_STORAGE权限
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void requestExternalStorageManager(FragmentActivity activity, IPermissionSimpleCallback callback, PermissionRequest permissionEntry) {
        // Already granted: the callback fires synchronously and no activity starts; a null
        // callback is skipped. Otherwise PermissionExternalActivity takes over the request.
        if (!hasExternalStorageManager()) {
            PermissionExternalActivity.start(activity, callback, permissionEntry);
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }
}
