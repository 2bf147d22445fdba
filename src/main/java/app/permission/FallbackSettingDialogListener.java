/*
 * Reacts to the two buttons of the settings dialog that FallbackRequestCallback shows, in request
 * type 1, when denied permissions are set to "don't ask again". It reads the activity, request,
 * pending list and result callback from that callback instance. The negative button ends the
 * request as denied and moves on. The positive button hands off to
 * PermissionRequester.showSettingDialog, which dismisses this dialog, opens system settings and
 * checks again.
 */
package app.permission;

import android.view.View;

import com.galdetix.renbenia.PermissionDialogs;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import cydetra.util.EventTracker;

import java.util.List;

/**
 * 设置对话框的点击处理：去设置后重新判断权限状态，或放弃并继续处理。
 */
public class FallbackSettingDialogListener implements OnConfirmClickListener {
    public final FallbackRequestCallback outer;
    /**
     * Holds the denied permission names from the request result and is used only to tag click
     * events. It is non-null here, since this dialog is only shown when that list was non-null.
     */
    public final List permissions;

    public FallbackSettingDialogListener(FallbackRequestCallback outer, List permissions) {
        this.outer = outer;
        this.permissions = permissions;
    }

    /**
     * 不去设置
     * @param btn 点击的按钮
     */
    @Override
    public void onNegativeClick(View btn) {
        //发布 “不去设置”点击事件
        for (Object permission : permissions) {
            EventTracker.trackDialogClick(outer.activity, (String) permission,
                    "setting_dialog", "#not_setting",
                    1, outer.request.eventParams);
        }
        //移除弹出框
        PermissionDialogs.dismissDialogByTag(outer.activity, "PmsSettingDialog");
        //加入已拒绝列表，并从待处理权限列表中移除
        PermissionRequester.getDeniedItems().add(outer.request);
        // Removing the head before continuing makes the next dispatch pick the following request.
        outer.requests.remove(outer.request);
        PermissionRequester.continueRequest(outer.activity, "", outer.callback, outer.requests, 1);
    }

    @Override
    public void onPositiveClick(View btn) {
        //发布 “设置去开启”点击事件
        for (Object permission : permissions) {
            EventTracker.trackDialogClick(outer.activity, (String) permission,
                    "setting_dialog",
                    "#go_setting", 1, outer.request.eventParams);
        }
        // No dismiss here: openSettingThenRecheck closes the dialog by its tag before opening
        // settings.
        PermissionRequester.showSettingDialog(outer.activity, 1, outer.request, outer.requests, outer.callback);
    }
}
