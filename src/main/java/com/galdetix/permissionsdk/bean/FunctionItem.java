/*
 * A plain public-field holder for one toggle row of the privacy dialog. All fields start null or
 * false until the host fills them.
 */
package com.galdetix.permissionsdk.bean;

import android.graphics.drawable.Drawable;

/**
 * One function switch of the privacy dialog. Its state is stored under the key, so an item with
 * no key is not shown; defaultChecked is the state before the user touches it.
 */
public class FunctionItem {
    public String key;
    public String name;
    public String description;
    public Drawable icon;
    public boolean defaultChecked;
}
