/*
 * Supplies the alert toast layout id. Once bindContentView is given the inflated view, it hands
 * out that view's text view until destory drops the reference.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IAleartToastMaker;
import com.jaltetor.upgradeui.R;

public class DefaultAlertToastMaker implements IAleartToastMaker {

    public TextView titleView;

    @Override public int getContentViewId() {
        return R.layout.update2345_aleart_toast;
    }

    @Override public void bindContentView(View contentView) {
        if (contentView != null) {
            // A null contentView leaves titleView as it was.
            titleView = (TextView)contentView.findViewById(R.id.update2345_toast_tv);
        }
    }

    @Override public TextView getTitleView() {
        return titleView;
    }

    @Override public void destory() {
        titleView = null;
    }
}
