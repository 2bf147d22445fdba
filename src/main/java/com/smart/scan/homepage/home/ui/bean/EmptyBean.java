/*
 * Holds a background color and a height in pixels that NormalViewHolder applies to a spacer row.
 */
package com.smart.scan.homepage.home.ui.bean;

import com.lib.base.annotation.NotProguard;

@NotProguard
public class EmptyBean {

    public int color;
    public int h;

    public EmptyBean(int color, int h) {
        this.color = color;
        this.h = h;
    }
}
