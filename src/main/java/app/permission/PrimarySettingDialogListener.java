/*
 * Handles the positive button of the settings dialog that PrimaryRequestCallback shows in the type
 * 0 flow. It tracks a "#go_setting" click for each denied permission. It then passes the
 * callback's request, pending list and result callback to PermissionRequester.showSettingDialog,
 * which dismisses the dialog, opens settings and checks again.
 */
package app.permission;

import android.view.View;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import cydetra.util.EventTracker;

import java.util.List;

public class PrimarySettingDialogListener implements OnConfirmClickListener {
    public final PrimaryRequestCallback outer;
    public final List permissions;

    public PrimarySettingDialogListener(PrimaryRequestCallback outer, List permissions) {
        this.outer = outer;
        this.permissions = permissions;
    }

    @Override
    public void onNegativeClick(View btn) {
    }

    @Override
    public void onPositiveClick(View btn) {
        //发布 “设置去开启”点击事件
        for (Object permission : permissions) {
            EventTracker.trackDialogClick(outer.activity, (String) permission,
                    "setting_dialog", "#go_setting",
                    0, outer.request.eventParams);
        }
        PermissionRequester.showSettingDialog(outer.activity, 0, outer.request, outer.requests, outer.callback);
    }
}
