/*
 * Public fields with read-only getters for one permission row. getDescription returns the field
 * desc.
 */
package com.galdetix.permissionsdk.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the permission list in the privacy dialog.
 */
public class PermissionItem {
    public String name;
    public String desc;
    public Drawable icon;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return desc;
    }

    public Drawable getIcon() {
        return icon;
    }
}
