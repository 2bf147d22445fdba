package com.jaltetor.upgradecore.update;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * DownloadEngine's listener for UpdateNetHelper's downloads: okserver's listener with no tag and
 * empty defaults, plus onFileDownloaded for the copied file.
 */
public abstract class DownloadListener extends com.lzy.okserver.download.DownloadListener {

    public DownloadListener() {
        super(null);
    }

    @Override
    public void onStart(Progress progress) {
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onRemove(Progress progress) {
    }

    public void onFileDownloaded(File file, Progress progress) {
    }
}
