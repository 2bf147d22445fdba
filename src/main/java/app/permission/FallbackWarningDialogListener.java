/*
 * Handles the OK button of the warning dialog in the type 1 flow. It tracks a "#known" click for
 * each denied permission, dismisses the dialog and re-dispatches the pending list unchanged. The
 * same head request is then asked for again, with "#warning_dialog" as its source page.
 */
package app.permission;

import android.view.View;

import com.galdetix.renbenia.PermissionDialogs;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import cydetra.util.EventTracker;

import java.util.List;

public class FallbackWarningDialogListener implements OnConfirmClickListener {
    public final FallbackRequestCallback outer;
    public final List permissions;

    public FallbackWarningDialogListener(FallbackRequestCallback outer, List permissions) {
        this.outer = outer;
        this.permissions = permissions;
    }

    @Override
    public void onNegativeClick(View btn) {
    }

    @Override
    public void onPositiveClick(View btn) {

        // This is null when the library result carried no denied list, because the warning path is
        // reached in that case too.
        if (permissions != null) {
            for (Object permission : permissions) {
                EventTracker.trackDialogClick(outer.activity, (String) permission,
                        "warning_dialog",
                        "#known", 1, outer.request.eventParams);
            }
        }
        PermissionDialogs.dismissDialogByTag(outer.activity, "PmsWarningDialog");
        // The list is not trimmed here. FallbackRequestCallback relies on warningShown already
        // being true, so the next denial becomes final.
        PermissionRequester.continueRequest(outer.activity, "#warning_dialog", outer.callback, outer.requests, 1);
    }


}
