/*
 * Carries the VIP entry card's three strings on top of what Feature holds. Each is a plain private
 * field with a getter and setter, so it can be filled field by field and read back unchanged.
 */
package com.smart.scan.homepage.home.bean;

import com.lib.base.annotation.NotProguard;

/**
 * The VIP entry card of the home config (GET /app/config/index "vipEntry"): text, icon image and
 * button image; a tap opens link like any other entry.
 */
@NotProguard
public class VipEntryData extends Feature {

    private String text;
    private String image;
    private String button;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getButton() {
        return button;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
