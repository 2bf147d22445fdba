/*
 * Banner entry adding an image URL and a local resource id to Feature. valid requires both the
 * inherited action check and a non-empty image, so resId alone does not make a banner usable.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.lib.base.annotation.NotProguard;

@NotProguard
public class BannersInfoEntity extends Feature {

    private String image;
    private int resId;

    public String getImage() {
        return image;
    }

    public int getResId() {
        return resId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public boolean valid() {
        return super.valid() && !TextUtils.isEmpty(image);
    }
}
