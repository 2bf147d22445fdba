/*
 * Single-method click callback that takes the clicked view.
 */
package com.zendevan.listener;

import android.view.View;

/**
 * Click listener behind UcOnLimitClickHelper, which drops repeated clicks.
 */
public interface UcOnLimitClickListener {
    void onClick(View view);
}
