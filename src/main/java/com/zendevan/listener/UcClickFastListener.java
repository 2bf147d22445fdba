/*
 * Abstract click listener that passes a click to onFastClick only when the gap since the last
 * accepted click is at least DELAY_TIME, 500 ms by default. lastClickTime is static, so every
 * instance of this class shares it, and a quick click on one view also drops clicks on another.
 * With forceEnable set, the first accepted click sets forceClickable, and every later click is
 * then dropped until setForceClickable(false) clears it.
 */
package com.zendevan.listener;

import android.view.View;

public abstract class UcClickFastListener implements View.OnClickListener {

    private static long lastClickTime = 0;

    private long DELAY_TIME = 500;

    private boolean forceEnable = false;
    private boolean forceClickable = false;


    public UcClickFastListener() {
    }

    public UcClickFastListener(long delayTime) {
        DELAY_TIME = delayTime;
    }

    public UcClickFastListener(boolean forceEnable) {
        this.forceEnable = forceEnable;
    }

    public UcClickFastListener(boolean forceEnable, long delayTime) {
        this.forceEnable = forceEnable;
        DELAY_TIME = delayTime;
    }


    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Example with 500 ms: a click 300 ms after the last accepted one returns true and leaves
        // lastClickTime unchanged, while one at 600 ms is accepted; a zero or negative gap also
        // counts as accepted.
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

    public abstract void onFastClick(View v);

    public void setForceClickable(boolean forceClick) {
        this.forceClickable = forceClick;
    }
}
