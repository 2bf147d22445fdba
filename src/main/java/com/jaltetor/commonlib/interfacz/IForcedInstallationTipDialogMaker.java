/*
 * Host-implemented forced-install layout exposing cancel, content, title, progress bar and detail
 * container views. isShowUpdateLog, showDetailsView and hideDetailsView leave the update-log
 * toggle to the implementation, and getFreeFlowConfirmContent returns text, not a view.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Supplies the layout and the views of the forced-install countdown (dialog type 5).
 */
public interface IForcedInstallationTipDialogMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    void destory();

    View getCancelView();

    TextView getContentView();

    LinearLayout getControlUpdateDetail();

    ProgressBar getProgressBarView();

    TextView getVersionTiTleView();

    boolean isShowUpdateLog();

    void showDetailsView();

    void hideDetailsView();

    String getFreeFlowConfirmContent();
}
