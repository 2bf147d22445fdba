/*
 * Handles the OK button of the warning dialog in the type 0 flow. It tracks a "#known" click for
 * each denied permission, dismisses the dialog and calls continueRequest with the pending list
 * unchanged. The same head request is then asked for again through requestPermissionsWithWarning,
 * with "#warning_dialog" as its source page.
 */
package app.permission;

import android.view.View;

import com.galdetix.renbenia.PermissionDialogs;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import cydetra.util.EventTracker;

import java.util.List;

public class PrimaryWarningDialogListener implements OnConfirmClickListener {
    public final PrimaryRequestCallback outer;
    public final List permissions;


    public PrimaryWarningDialogListener(PrimaryRequestCallback outer, List permissions) {
        this.outer = outer;
        this.permissions = permissions;
    }

    @Override
    public void onNegativeClick(View btn) {
    }

    @Override
    public void onPositiveClick(View btn) {
        // This is null when the library result had no denied list; the warning dialog is still
        // shown in that case.
        if (permissions != null) {
            for (Object permission : permissions) {
                EventTracker.trackDialogClick(outer.activity, (String) permission,
                        "warning_dialog", "#known",
                        0, outer.request.eventParams);
            }
        }
        PermissionDialogs.dismissDialogByTag(outer.activity, "PmsWarningDialog");
        PermissionRequester.continueRequest(outer.activity, "#warning_dialog", outer.callback, outer.requests, 0);
    }
}
