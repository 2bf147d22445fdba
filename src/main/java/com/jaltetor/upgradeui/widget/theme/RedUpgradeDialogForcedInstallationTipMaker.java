/*
 * Binds the red forced-installation tip layout and applies an optional header image and custom
 * colors to it. Callers set the style through setCustomStyle, then bindContentView looks up the
 * views, loads the image and tints the text, the arrow and the progress layer, and the getters
 * hand those views to the dialog logic. showDetailsView and hideDetailsView toggle the update log
 * and swap the arrow icon, and destory drops every view reference.
 */
package com.jaltetor.upgradeui.widget.theme;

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

public class RedUpgradeDialogForcedInstallationTipMaker implements IForcedInstallationTipDialogMaker {

    public ProgressBar progressBarView;
    public ImageView cancelView;
    public ImageView headImageView;
    public TextView findVersionView;
    public TextView updateLogView;
    public TextView versionTitleView;
    public LinearLayout controlUpdateDetailLayout;
    public ImageView detailsToggleIcon;

    /**
     * Color fields use 0 to mean not set: each tint step is skipped when its value is 0, so the
     * layout's own colors stay and a fully transparent color can't be applied.
     */
    public int textColor;
    public int arrowTintColor;
    public int progressColor;
    public String imageUrl;

    @Override
    public int getContentViewId() {
        return R.layout.update2345_dialog_forced_installation_tip_red;
    }

    @Override
    public void bindContentView(View view) {
        // A null view leaves every view field null, and showDetailsView and hideDetailsView
        // dereference those fields without checks, so they need a bind on a real view first.
        if (view == null) {
            return;
        }
        cancelView = view.findViewById(R.id.bt_cancel_update);
        headImageView = view.findViewById(R.id.iv_head);
        findVersionView = view.findViewById(R.id.tv_find_version);
        versionTitleView = view.findViewById(R.id.tv_version_code);
        updateLogView = view.findViewById(R.id.tv_update_log);
        progressBarView = view.findViewById(R.id.pb_download_progress);
        controlUpdateDetailLayout = view.findViewById(R.id.ll_control_update_detail);
        detailsToggleIcon = view.findViewById(R.id.iv_show_statue);

        // The style fields are read here, so setCustomStyle must be called before bindContentView
        // for them to take effect.
        ImageLoader.load(imageUrl, headImageView, R.drawable.upgrade_image_theme_red);

        if (textColor != 0) {
            findVersionView.setTextColor(textColor);
            versionTitleView.setTextColor(textColor);
        }
        if (arrowTintColor != 0) {
            Drawable drawable = detailsToggleIcon.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(arrowTintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (progressColor != 0) {
            Drawable drawable = progressBarView.getProgressDrawable();
            // Only a LayerDrawable progress drawable is tinted, and only its android.R.id.progress
            // layer, so the track and secondary layers keep their colors; any other drawable type
            // is left untouched.
            if(drawable instanceof LayerDrawable){
                LayerDrawable ld= (LayerDrawable) drawable;
                Drawable prgsLayer = ld.findDrawableByLayerId(android.R.id.progress);
                if(prgsLayer != null){
                    prgsLayer.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    @Override
    public LinearLayout getControlUpdateDetail() {
        return controlUpdateDetailLayout;
    }

    @Override
    public boolean isShowUpdateLog() {
        // Also false when the view was never bound or destory has run, since updateLogView is then
        // null.
        return updateLogView != null && updateLogView.getVisibility() == View.VISIBLE;
    }

    @Override
    public TextView getContentView() {
        return updateLogView;
    }

    @Override
    public void showDetailsView() {
        detailsToggleIcon.setImageResource(R.drawable.update_red_close);
        updateLogView.setVisibility(View.VISIBLE);
        // setImageResource above replaced the arrow drawable, so the tint applied in
        // bindContentView is lost and must be set again on the new drawable.
        if (arrowTintColor != 0) {
            Drawable drawable = detailsToggleIcon.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(arrowTintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public void hideDetailsView() {
        detailsToggleIcon.setImageResource(R.drawable.update_red_open);
        updateLogView.setVisibility(View.GONE);
        if (arrowTintColor != 0) {
            Drawable drawable = detailsToggleIcon.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(arrowTintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public TextView getVersionTiTleView() {
        return versionTitleView;
    }

    @Override
    public View getCancelView() {
        return cancelView;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return progressBarView;
    }

    @Override
    public String getFreeFlowConfirmContent() {
        // Returns null, so this maker supplies no free-flow confirmation text.
        return null;
    }

    @Override
    public void destory() {
        // Only the view references are cleared; imageUrl and the color fields survive, so a later
        // bind reuses the same style.
        cancelView = null;
        versionTitleView = null;
        updateLogView = null;
        progressBarView = null;
        detailsToggleIcon = null;
        controlUpdateDetailLayout = null;
        headImageView = null;
        findVersionView = null;
    }

    /**
     * 设置自定义样式
     *
     * @param imageUrl        图片
     * @param textColor       文本颜色
     * @param arrowTintColor  箭头颜色
     * @param progressColor   进度条颜色
     */
    public void setCustomStyle(String imageUrl, int textColor, int arrowTintColor, int progressColor) {
        this.imageUrl = imageUrl;
        this.textColor = textColor;
        this.arrowTintColor = arrowTintColor;
        this.progressColor = progressColor;
    }
}
