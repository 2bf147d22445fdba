/*
 * ClickableSpan for links in text, with the same throttle as UcClickFastListener but a default
 * DELAY_TIME of 600 ms. Its own static lastClickTime is shared by every span instance but kept
 * apart from the listener's timestamp. With forceEnable set, the first accepted click sets
 * forceClickable, which blocks every later click until setForceClickable(false) clears it.
 */
package com.zendevan.listener;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class UcClickFastSpan extends ClickableSpan {

    private static long lastClickTime = 0;

    private long DELAY_TIME = 600;

    private boolean forceEnable = false;
    private boolean forceClickable = false;


    public UcClickFastSpan() {
    }

    public UcClickFastSpan(long delayTime) {
        DELAY_TIME = delayTime;
    }

    public UcClickFastSpan(boolean forceEnable) {
        this.forceEnable = forceEnable;
    }

    public UcClickFastSpan(boolean forceEnable, long delayTime) {
        this.forceEnable = forceEnable;
        DELAY_TIME = delayTime;
    }


    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Example with 600 ms: a tap 400 ms after the last accepted one is dropped and the
        // timestamp stays; one at 700 ms is accepted and becomes the new timestamp.
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        forceClickable = true;
        return false;
    }

    private boolean isForceEnable() {
        return forceEnable && forceClickable;
    }

    public boolean isForceClickable() {
        return forceClickable;
    }


    @Override
    public void onClick(View v) {
        if (isForceEnable()) {
            return;
        }
        if (isFastDoubleClick()) {
            return;
        }
        onFastClick(v);
    }

    public void setForceClickable(boolean forceClick) {
        this.forceClickable = forceClick;
    }

    public abstract void onFastClick(View v);
}
