/*
 * Host-implemented toast layout: its layout id, a binding hook, the title view and teardown.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.TextView;

/**
 * Supplies the layout of the SDK's toast.
 */
public interface IAleartToastMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    TextView getTitleView();

    void destory();
}
