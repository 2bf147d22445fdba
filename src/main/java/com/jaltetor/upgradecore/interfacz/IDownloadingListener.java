/*
 * Receives download progress values and a request to close its dialog.
 */
package com.jaltetor.upgradecore.interfacz;

public interface IDownloadingListener {
    void setProgress(int progress);
    void closeDownloadingDialog();
}
