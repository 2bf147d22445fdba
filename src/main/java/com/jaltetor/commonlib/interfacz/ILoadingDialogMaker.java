/*
 * Host-implemented spinner layout; startLoading and stopLoading let the implementation run and
 * halt its own animation.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;

/**
 * Supplies the layout of the "checking" spinner (dialog type 1).
 */
public interface ILoadingDialogMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    void destory();

    void startLoading();

    void stopLoading();
}
