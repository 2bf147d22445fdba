/*
 * Data bean for a configurable entry: type string, action kind, style code, click event and link.
 * valid decides usability from the action and the link alone. It is the base of Feature, so
 * banners and feature cards inherit these fields and this check.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.lib.base.annotation.NotProguard;

@NotProguard
public class AdEntity implements Entity {
    /**
     * Values of action: 1 means a link, 2 means a deeplink.
     */
    public static final int ACTION_URL = 1;
    public static final int ACTION_DP = 2;

    private String type;

    // int    跳转方式，1 为链接，2 为 deeplink
    private int action;

    // int    样式类型
    private int style;

    private String clickEvent;

    // string    链接地址
    private String link;

    public int getAction() {
        return action;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public String getLink() {
        return link;
    }

    public int getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean valid() {
        // A URL action passes even when the link is empty, while a deeplink also needs a non-empty
        // link. Any other action, including the default 0, is invalid.
        if (action == ACTION_URL) {
            return true;
        } else if (action == ACTION_DP && !TextUtils.isEmpty(link)) {
            return true;
        }
        return false;
    }

    /**
     * Layout codes whose numbers do not follow declaration order; e.g. BIG_TOP is 1 and FOUR_GRID
     * is 2.
     */
    public static final int UI_TYPE_TWO_GRID = 0;
    public static final int UI_TYPE_FOUR_GRID = 2;
    public static final int UI_TYPE_BIG_TOP = 1;
    public static final int UI_TYPE_FOUR_GRID_WITH_TITLE = 3;
    public static final int UI_TYPE_THREE_GRID_LIST = 4;
    public static final int UI_TYPE_LEFT_ONE_RIGHT_TWO = 5;
    public static final int UI_TYPE_LEFT_ONE_RIGHT_TWO_2 = 6;
    public static final int UI_TYPE_TWO_GRID_2 = 7;
}
