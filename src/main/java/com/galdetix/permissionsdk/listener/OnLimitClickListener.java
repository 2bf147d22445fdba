/*
 * Plain click hook that AbstractPmsDialog wraps in ThrottledClickListener for its buttons.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

public interface OnLimitClickListener {
    void onClick(View v);
}
