/*
 * Describes the automatic upgrade dialog: setCustomStyle stores a header image URL and colors.
 * bindContentView then finds the cancel, confirm, version, log, ignore and download-finished
 * views, loads the header image and applies the colors that are non-zero. The getters hand those
 * views to the caller until destory clears them all.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IUpgradeDialogMaker;
import com.jaltetor.commonlib.utils.ImageLoader;
import com.jaltetor.upgradeui.R;

public class DefaultUpgradeDialogMaker implements IUpgradeDialogMaker {

    public ImageView cancelView;
    public TextView confirmView;
    public TextView versionView;
    public TextView contentView;
    public View downloadFinishView;
    public TextView ignoreVersionView;

    public ImageView headView;
    public TextView findVersionView;

    public int textColor;

    /**
     * As with textColor, zero means no override, and the colors are applied once, in
     * bindContentView.
     */
    public int backgroundColor;
    public int confirmTextColor;
    public int extraColor;
    public String imageUrl;

    @Override public int getContentViewId() {
        return R.layout.update2345_dialog_update_auto;
    }

    @Override public void bindContentView(View contentView) {
        if (contentView != null) {
            cancelView = (ImageView) contentView.findViewById(R.id.bt_cancel_update);
            headView = (ImageView) contentView.findViewById(R.id.iv_head);
            findVersionView = (TextView) contentView.findViewById(R.id.tv_find_version);
            confirmView = (TextView) contentView.findViewById(R.id.bt_confirm_update);
            versionView = (TextView)contentView.findViewById(R.id.tv_version_code);
            this.contentView = (TextView)contentView.findViewById(R.id.tv_update_log);
            ignoreVersionView = (TextView) contentView.findViewById(R.id.tv_ignore_this_version);
            downloadFinishView = contentView.findViewById(R.id.tv_download_finish);

            // The default drawable comes from getDefaultImageId, so a subclass can swap the
            // default header image by overriding that method.
            ImageLoader.load(imageUrl, headView, getDefaultImageId());

            if (textColor != 0) {
                findVersionView.setTextColor(textColor);
                versionView.setTextColor(textColor);
            }

            // The tint is drawn over the confirm button's existing background with SRC_ATOP, which
            // keeps the background's shape and its transparent areas.
            if (backgroundColor != 0) {
                Drawable drawable = confirmView.getBackground();
                if (drawable != null) {
                    drawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
            if (confirmTextColor != 0) {
                confirmView.setTextColor(confirmTextColor);
            }
        }
    }

    @Override public void destory() {
        cancelView = null;
        confirmView = null;
        versionView = null;
        contentView = null;
        ignoreVersionView = null;
        downloadFinishView = null;
        headView = null;
        findVersionView = null;
    }

    @Override public View getCancelView() {
        return cancelView;
    }

    @Override public TextView getConfirmView() {
        return confirmView;
    }

    @Override public TextView getContentView() {
        return contentView;
    }

    @Override public View getDownloadFinishView() {
        return downloadFinishView;
    }

    /**
     * Fetching this view also makes it visible, so asking for it is how the ignore option gets
     * shown. Before binding it returns null without effect.
     */
    @Override public View getIgnoreVersionView() {
        if (ignoreVersionView != null) {
            ignoreVersionView.setVisibility(View.VISIBLE);
        }
        return ignoreVersionView;
    }

    @Override public TextView getVersionTiTleView() {
        return versionView;
    }

    public int getDefaultImageId() {
        return R.drawable.upgrade_image;
    }

    /**
     * Must be called before bindContentView for the values to take effect.
     */
    public void setCustomStyle(String imageUrl, int textColor, int backgroundColor, int confirmTextColor, int extraColor) {
        this.imageUrl = imageUrl;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.confirmTextColor = confirmTextColor;
        this.extraColor = extraColor;
    }

    /**
     * No free-flow confirm text is supplied by this maker.
     */
    @Override public String getFreeFlowConfirmContent() {
        return null;
    }
}
