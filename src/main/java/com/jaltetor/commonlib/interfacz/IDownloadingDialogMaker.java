/*
 * Host-implemented download progress layout; besides the layout id, binding hook and teardown it
 * exposes the confirm button, progress bar and progress text views.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Supplies the layout and the views of the download progress dialog (dialog type 2).
 */
public interface IDownloadingDialogMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    void destory();

    TextView getConfirmView();

    ProgressBar getDownloadProgressView();

    TextView getDownloadTextView();
}
