/*
 * Host-implemented upgrade prompt layout exposing cancel, confirm, content, title, ignore-version
 * and download-finished views; getFreeFlowConfirmContent returns text rather than a view.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.TextView;

/**
 * Supplies the layout and the views of the upgrade prompt (dialog type 3).
 */
public interface IUpgradeDialogMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    void destory();

    View getCancelView();

    TextView getConfirmView();

    TextView getContentView();

    View getDownloadFinishView();

    View getIgnoreVersionView();

    TextView getVersionTiTleView();

    String getFreeFlowConfirmContent();
}
