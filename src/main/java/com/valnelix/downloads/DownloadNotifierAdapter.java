/*
 * Every method has an empty body, so subclasses override only the hooks they need. Which of the
 * status-specific hooks run, and when, is decided by the caller.
 */
package com.valnelix.downloads;

/**
 * A notifier that is also told of the whole entity and of each status change; every method does
 * nothing until overridden.
 */
public abstract class DownloadNotifierAdapter implements DownloadNotifier {

    @Override
    public void notifyProgress(long currentBytes, long totalBytes, long speed) {
    }

    @Override
    public void notifyStatus(int status, int reason) {
    }

    @Override
    public void notifyPathChange(String path) {
    }

    public void notifyStart() {
    }

    public void notifyEntity(DownloadEntity entity) {
    }

    public void onDownloadPending() {
    }

    public void onDownloadStarted() {
    }

    public void onDownloadFailed(String reason) {
    }

    public void onDownloadPaused(String reason) {
    }

    public void onDownloadSucceed(boolean firstSuccess) {
    }

    public void onDownloadCancelled() {
    }
}
