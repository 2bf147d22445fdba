/*
 * Implementations receive only plain numbers and a path string, never the entity itself.
 */
package com.valnelix.downloads;

/**
 * Told of one download's progress, status and final path, on the main thread.
 */
public interface DownloadNotifier {

    void notifyProgress(long currentBytes, long totalBytes, long speed);

    void notifyStatus(int status, int reason);

    void notifyPathChange(String path);
}
