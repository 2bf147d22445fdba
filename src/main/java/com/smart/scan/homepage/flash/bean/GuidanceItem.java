/*
 * Holds one guide page's title, description and drawable id. The constructor sets the public
 * fields, and the getters return them unchanged.
 */
package com.smart.scan.homepage.flash.bean;

import androidx.annotation.DrawableRes;

/**
 * One page of the first-start guide: a title, a line of description and its picture.
 */
public class GuidanceItem {
    public String title;
    public String desc;
    @DrawableRes
    public int iconRes;

    public GuidanceItem(String title, String desc, @DrawableRes int iconRes) {
        this.title = title;
        this.desc = desc;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }
}
