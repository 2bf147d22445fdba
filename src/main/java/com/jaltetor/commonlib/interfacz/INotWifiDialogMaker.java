/*
 * Host-implemented mobile-data warning layout with a cancel view and a text confirm view besides
 * the usual layout hooks.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.TextView;

/**
 * Supplies the layout and the buttons of the mobile-data warning (dialog type 4).
 */
public interface INotWifiDialogMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    void destory();

    View getCancelView();

    TextView getConfirmView();
}
