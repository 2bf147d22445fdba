/*
 * Click wrapper that forwards to a UcOnLimitClickListener only when more than 600 ms have passed
 * since the last forwarded click; the timestamp belongs to each helper and is updated even when
 * the listener is null.
 */
package com.zendevan.listener;

import android.view.View;

public class UcOnLimitClickHelper implements View.OnClickListener {

    public static final int LIMIT_TIME=600;

    private long lastClickTime = 0;

    private UcOnLimitClickListener ucOnLimitClickListener;

    public UcOnLimitClickHelper(UcOnLimitClickListener onLimitClickListener) {
        this.ucOnLimitClickListener = onLimitClickListener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > LIMIT_TIME) {
            lastClickTime = currentTime;
            if (ucOnLimitClickListener != null) {
                ucOnLimitClickListener.onClick(v);
            }
        }

    }
}
