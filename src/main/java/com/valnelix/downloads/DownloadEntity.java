/*
 * A plain holder whose public fields are filled by its reader. The two checks read only mStatus,
 * and toString names the status through DownloadManager.statusToString and prints mActualDes as
 * the path.
 */
package com.valnelix.downloads;

/**
 * One download as read from the provider; mStatus is one of DownloadManager.STATUS_*.
 */
public class DownloadEntity {
    public String mUri;
    public String mDestination;
    public String mActualDes;
    public int mStatus;
    public int mReason;
    public long mTotalBytes;
    public long mCurrentBytes;
    public long mSpeed;
    public int mRetryLimit;
    public int mNumFailed;
    public long mFirstModify;
    public long mLastModify;
    public String mMimeType;

    /**
     * Pending, running, paused and failed rows all answer false here.
     */
    public boolean isCompleted() {
        return mStatus == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isPaused() {
        return mStatus == DownloadManager.STATUS_PAUSED;
    }

    @Override
    public String toString() {
        return "DownloadEntity{uri=" + mUri + ", status=" + DownloadManager.statusToString(mStatus)
                + ", reason=" + mReason + ", " + mCurrentBytes + "/" + mTotalBytes + ", path=" + mActualDes + "}";
    }
}
