/*
 * Proxy activity that asks the user for all-files storage access. start stores the request and
 * callback in static fields and launches the activity in a new task. onCreate shows a setting
 * dialog: its positive button opens the system all-files-access screen, and its negative button
 * finishes the activity. Returning from that screen also finishes it. After finish or destroy,
 * notifyPermissionResult reads isExternalStorageManager, reports granted or denied to the stored
 * callback, and clears both fields.
 */
package com.galdetix.renbenia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import renbenia.MainThreadExecutor;
import renbenia.RenbeNiaLog;

/**
 * 权限管理代理Activity
 */
public class PermissionExternalActivity extends FragmentActivity {
    /**
     * Static so the launched instance can read what start stored. Only one request can be pending;
     * a second start overwrites the first one's callback.
     */
    public static PermissionRequest requestConfig;
    public static IPermissionSimpleCallback permissionCallback;
    public Runnable finishRunnable;

    @RequiresApi(api = 30)
    public static void start(Context context, IPermissionSimpleCallback callback, PermissionRequest request) {
        // A null context or callback returns without launching and without any callback.
        if (context == null || callback == null) {
            return;
        }
        try {
            requestConfig = request;
            permissionCallback = callback;
            Intent intent = new Intent(context, PermissionExternalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // On a failed launch the callback is cleared without being called; requestConfig is
            // kept.
            permissionCallback = null;
        }
    }

    /**
     * 通知调用方，权限结果回调
     */
    public void notifyPermissionResult() {
        RenbeNiaLog.debug("onCallPermission");
        // isExternalStorageManager exists only from API 30. Below that, or once the callback is
        // cleared, nothing is reported, but both fields are still reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissionCallback != null) {
            boolean granted = Environment.isExternalStorageManager();
            if (granted) {
                permissionCallback.onPermissionsGranted();
            } else {
                permissionCallback.onPermissionsDenied();
            }
        }
        //置空引用
        permissionCallback = null;
        requestConfig = null;
    }

    @Override
    public void finish() {
        // isFinishing stops repeated calls from dismissing the dialog and scheduling the
        // notification again.
        if (!isFinishing()) {
            PermissionDialogs.dismissDialogByTag(this, "PmsSettingDialog");
            super.finish();
            if (finishRunnable == null) {
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        notifyPermissionResult();
                    }
                };
            }
            // The notification waits 500 ms. If onDestroy comes first, it cancels this and
            // notifies at once. Because notifying clears the callback, the callback fires at most
            // once either way.
            MainThreadExecutor.postDelayed(finishRunnable, 500L);
        }
    }

    public void requestManageStoragePermission() {
        if (requestConfig == null) {
            requestConfig = new PermissionRequest();
        }
        if (TextUtils.isEmpty(requestConfig.permission)) {
            requestConfig.permission = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        }
        PermissionDialogs.showSettingDialog(this, 1, requestConfig, new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View view) {
                finish();
            }

            @Override
            public void onPositiveClick(View view) {
                PermissionDialogs.dismissDialogByTag(PermissionExternalActivity.this, "PmsSettingDialog");
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The result of request 10 is not inspected; onActivityResult just finishes, and
                // the grant is read later from isExternalStorageManager.
                startActivityForResult(intent, 10);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RenbeNiaLog.debug("onActivityResult:" + requestCode);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RenbeNiaLog.debug("PermissionExternalActivity");
        requestManageStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending delayed notification is dropped and the result is reported right away.
        MainThreadExecutor.cancel(finishRunnable);
        notifyPermissionResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RenbeNiaLog.debug("onKeyDown");
        // Back presses are consumed, so back cannot close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        RenbeNiaLog.debug("onResume");
    }


}
