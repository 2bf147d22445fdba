/*
 * Describes the downloading dialog: it names the progress layout, and bindContentView looks up the
 * confirm text, progress text and progress bar in the inflated view. It then applies any custom
 * colors stored earlier through setCustomStyle. The getters return those views until destory
 * clears them.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IDownloadingDialogMaker;
import com.jaltetor.upgradeui.R;

public class DefaultDownloadingDialogMaker implements IDownloadingDialogMaker {

    public TextView downloadTextView;
    public TextView confirmView;
    public ProgressBar downloadProgressView;

    /**
     * Zero means no override, so a fully transparent 0x00000000 color cannot be requested. Both
     * colors are read only inside bindContentView, so setCustomStyle must run before it.
     */
    public int textColor;
    public int progressColor;

    @Override public void bindContentView(View contentView) {
        if (contentView != null) {
            confirmView = (TextView)contentView.findViewById(R.id.tv_update2345_confirm);
            downloadTextView = (TextView)contentView.findViewById(R.id.tv_download_progress);
            downloadProgressView = (ProgressBar)contentView.findViewById(R.id.pb_download_progress);

            Drawable drawable = downloadProgressView.getProgressDrawable();
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable)drawable;
                // Only the progress layer of a layered drawable is tinted, and a non-layered
                // drawable stays untinted. SRC_ATOP keeps that layer's alpha, so the bar keeps its
                // shape.
                Drawable bgDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                if (bgDrawable != null) {
                    if (progressColor != 0) {
                        bgDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
            if (textColor != 0) {
                confirmView.setTextColor(textColor);
            }
        }
    }

    @Override public void destory() {
        downloadTextView = null;
        confirmView = null;
        downloadProgressView = null;
    }

    @Override public TextView getConfirmView() {
        return confirmView;
    }

    @Override public int getContentViewId() {
        return R.layout.update2345_downloading_progress;
    }

    @Override public ProgressBar getDownloadProgressView() {
        return downloadProgressView;
    }

    @Override public TextView getDownloadTextView() {
        return downloadTextView;
    }

    public void setCustomStyle(int textColor, int progressColor) {
        this.textColor = textColor;
        this.progressColor = progressColor;
    }
}
