/*
 * Saves a captured bitmap as a scan result, meant to run off the UI thread, and reports the saved
 * bean back on the UI thread. run creates a new result or, when setBean was called first, saves
 * into that bean. It then posts the listener callback through the activity if that activity is
 * still alive.
 */
package com.smart.scan.dao.helper;

import app.scan.result.FilePathJoiner;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lib.bizcommon.bean.FeatureEntryData;
import com.smart.scan.dao.ScanResultBean;

import java.lang.ref.WeakReference;

import app.util4.ActivityUtils2;

public class SaveBitmapRunnable implements Runnable {

    /**
     * Held weakly so a pending save does not keep a closed activity in memory.
     */
    public WeakReference<Activity> activityRef;
    public Bitmap bitmap;
    public FeatureEntryData featureData;
    public boolean cancelled;
    public int type;
    public SaveBitmapListener listener;
    public ScanResultBean bean;

    public SaveBitmapRunnable(final Activity activity, Bitmap bitmap, FeatureEntryData featureData,
                              int type) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.bitmap = bitmap;
        this.featureData = featureData;
        this.cancelled = false;
        this.type = type;
    }

    private void notifyFinished(ScanResultBean bean) {
        if (listener != null) {
            listener.onFinished(bean);
        }
    }

    public void setListener(SaveBitmapListener listener) {
        this.listener = listener;
    }

    public void setBean(ScanResultBean bean) {
        this.bean = bean;
    }

    /**
     * Checked only after the save returns, so the save still completes; cancelling skips the
     * refresh and the callback.
     */
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        ScanResultBean scanResultBean = null;
        // No bean means a new result; refreshScanData runs only on this path.
        if (bean == null) {
            scanResultBean = FilePathJoiner.saveNewResult(activityRef.get(), bitmap, featureData, type);
            if (cancelled || scanResultBean == null) return;
            FilePathJoiner.refreshScanData();
        } else {
            scanResultBean = FilePathJoiner.saveExistingResult(activityRef.get(), bitmap, featureData, type, bean);
            if (cancelled || scanResultBean == null) return;
        }
        final ScanResultBean finalBean = scanResultBean;
        Activity currentActivity = activityRef.get();
        // The activity may have been destroyed during the save, in which case nothing is posted.
        if (ActivityUtils2.isActivityDestroyed(currentActivity)) return;
        currentActivity.runOnUiThread(() -> notifyFinished(finalBean));
    }

    public interface SaveBitmapListener {
        void onFinished(ScanResultBean bean);
    }
}
