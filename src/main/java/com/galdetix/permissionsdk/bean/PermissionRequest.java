/*
 * Public fields describe one step of a permission flow and are set by the host.
 * getDeniedPermissions asks RenbeNia which of the listed permissions are still missing.
 */
package com.galdetix.permissionsdk.bean;

import android.content.Context;

import com.galdetix.renbenia.RenbeNia;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a permission request flow: the permissions asked together, with the dialogs shown
 * when they are denied. settingRequired lets a denial lead to the warning or go-to-settings
 * dialog; warningEnabled lets the one-by-one flow warn once before giving up.
 */
public class PermissionRequest {
    /**
     * getDeniedPermissions reads only this array, never the single permission field.
     */
    public String[] permissions;
    public String permission;
    public String groupName;
    public String scene;
    public String eventParams;

    public boolean settingRequired;
    public boolean warningEnabled;
    public boolean warningShown;

    public DialogInfo settingInfo;
    public DialogInfo retentionInfo;

    public boolean required;
    public boolean checkOnly;
    public boolean showRationale;

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * The permissions of this entry not held now; all of them when the SDK has no application.
     */
    public String[] getDeniedPermissions() {
        // A null array gives null, while all granted gives an empty array, so callers can tell
        // "nothing set" from "nothing missing".
        if (permissions == null) {
            return null;
        }
        Context context = RenbeNia.getApplication();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Without an application every permission counts as denied. For example, {CAMERA,
            // RECORD_AUDIO} with only CAMERA held gives {RECORD_AUDIO}, in input order.
            if (context == null || !RenbeNia.checkPermission(context, p)) {
                denied.add(p);
            }
        }
        return denied.toArray(new String[0]);
    }
}
