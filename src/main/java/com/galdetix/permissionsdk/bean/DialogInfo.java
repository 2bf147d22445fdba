/*
 * A plain holder of optional dialog styling, filled in by the host. Every field starts as null or
 * zero until the host sets it.
 */
package com.galdetix.permissionsdk.bean;

import android.graphics.drawable.Drawable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

/**
 * Texts, colors and drawables of a setting or warning dialog. Empty strings and zero colors or
 * resources mean "not set", so the layout's own values stay. A dialog set here replaces the
 * built-in one.
 */
public class DialogInfo {
    public String title;
    public String subtitle;
    public String content;
    public String positiveText;
    public String negativeText;
    /**
     * Colors are ARGB ints and 0 means unset, so fully transparent black (0x00000000) can never be
     * chosen here.
     */
    public int positiveTextColor;
    public int negativeTextColor;
    public int positiveBackgroundRes;
    public int negativeBackgroundRes;
    public int positiveBackgroundColor;
    public int negativeBackgroundColor;
    public int cornerRadius;
    public int negativeCornerRadius;
    public Drawable icon;
    public Drawable background;
    public AbstractPmsDialog dialog;
}
