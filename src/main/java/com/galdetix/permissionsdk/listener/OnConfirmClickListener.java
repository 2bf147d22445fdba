/*
 * Two-button listener; AbstractPmsDialog routes its positive and negative button clicks here.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

public interface OnConfirmClickListener {
    /**
     * 用户点击了确定
     */
    void onPositiveClick(View view);

    /**
     * 用户点击了取消
     */
    void onNegativeClick(View view);
}
