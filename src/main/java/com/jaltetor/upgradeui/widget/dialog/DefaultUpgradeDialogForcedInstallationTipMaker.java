/*
 * Describes the forced-installation tip dialog, which shows a header image, a version title, a
 * collapsible update log and a download progress bar. setCustomStyle stores an image URL and
 * colors. bindContentView then finds the views, loads the header image and tints the text, the
 * status icon and the progress layer. showDetailsView and hideDetailsView toggle the log and swap
 * the status icon, and isShowUpdateLog reports which state is current.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IForcedInstallationTipDialogMaker;
import com.jaltetor.commonlib.utils.ImageLoader;
import com.jaltetor.upgradeui.R;

public class DefaultUpgradeDialogForcedInstallationTipMaker implements IForcedInstallationTipDialogMaker {

    public ImageView cancelView;
    public TextView versionTitleView;
    public TextView contentView;
    public ProgressBar progressBarView;
    public ImageView statueView;
    public LinearLayout controlUpdateDetail;

    public ImageView headView;
    public TextView findVersionView;

    /**
     * A zero color means no tint, so each of these is applied only when non-zero. They are read
     * during bindContentView and the detail toggles; setCustomStyle itself only stores them.
     */
    public int progressColor;
    public int statueColor;
    public int textColor;
    public String imageUrl;

    @Override public void bindContentView(View contentView) {
        if (contentView != null) {
            cancelView = (ImageView) contentView.findViewById(R.id.bt_cancel_update);
            headView = (ImageView) contentView.findViewById(R.id.iv_head);
            findVersionView = (TextView) contentView.findViewById(R.id.tv_find_version);
            versionTitleView = (TextView)contentView.findViewById(R.id.tv_version_code);
            this.contentView = (TextView)contentView.findViewById(R.id.tv_update_log);
            progressBarView = (ProgressBar)contentView.findViewById(R.id.pb_download_progress);
            controlUpdateDetail = (LinearLayout)contentView.findViewById(R.id.ll_control_update_detail);
            statueView = (ImageView)contentView.findViewById(R.id.iv_show_statue);

            // The header image comes from imageUrl, with upgrade_image passed to ImageLoader as
            // the default drawable.
            ImageLoader.load(imageUrl, headView, R.drawable.upgrade_image);

            if (textColor != 0) {
                findVersionView.setTextColor(textColor);
                versionTitleView.setTextColor(textColor);
            }
            if (statueColor != 0) {
                Drawable drawable = statueView.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(statueColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Only the progress layer of a layered drawable is tinted, with SRC_ATOP so the layer
            // keeps its own alpha.
            if (progressColor != 0) {
                Drawable drawable = progressBarView.getProgressDrawable();

                if (drawable instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawable;
                    Drawable bgDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                    if (bgDrawable != null) {
                        bgDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    }

    @Override public void destory() {
        cancelView = null;
        versionTitleView = null;
        contentView = null;
        progressBarView = null;
        statueView = null;
        controlUpdateDetail = null;
    }

    @Override public View getCancelView() {
        return cancelView;
    }

    @Override public TextView getContentView() {
        return contentView;
    }

    @Override public int getContentViewId() {
        return R.layout.update2345_dialog_forced_installation_tip;
    }

    @Override public LinearLayout getControlUpdateDetail() {
        return controlUpdateDetail;
    }

    @Override public ProgressBar getProgressBarView() {
        return progressBarView;
    }

    @Override public TextView getVersionTiTleView() {
        return versionTitleView;
    }

    @Override public void hideDetailsView() {
        // setImageResource replaces the drawable, so the earlier status tint is lost and must be
        // applied again below. The open icon is shown while the log is hidden.
        statueView.setImageResource(R.drawable.update_default_open);
        contentView.setVisibility(View.GONE);
        if (statueColor != 0) {
            Drawable drawable = statueView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(statueColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Returns false before binding or after destory, since contentView is then null.
     */
    @Override public boolean isShowUpdateLog() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void setCustomStyle(String imageUrl, int textColor, int statueColor, int progressColor) {
        this.imageUrl = imageUrl;
        this.textColor = textColor;
        this.statueColor = statueColor;
        this.progressColor = progressColor;
    }

    /**
     * Mirrors hideDetailsView: it shows the close icon, makes the log visible and reapplies the
     * tint to the new drawable.
     */
    @Override public void showDetailsView() {
        statueView.setImageResource(R.drawable.update_default_close);
        contentView.setVisibility(View.VISIBLE);
        if (statueColor != 0) {
            Drawable drawable = statueView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(statueColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * No free-flow confirm text is supplied by this maker.
     */
    @Override public String getFreeFlowConfirmContent() {
        return null;
    }
}
