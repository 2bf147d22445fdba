/*
 * Describes the loading dialog: bindContentView loads the loading animation and finds the image
 * view, after which startLoading and stopLoading run or clear the animation on it. Both are no-ops
 * before binding or after destory.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jaltetor.commonlib.interfacz.ILoadingDialogMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.upgradeui.R;

public class DefaultLoadingDialogMaker implements ILoadingDialogMaker {

    public ImageView loadingView;
    public Animation loadingAnimation;

    @Override public int getContentViewId() {
        return R.layout.update2345_download_progress;
    }

    @Override public void bindContentView(View contentView) {
        if (contentView != null) {
            // The animation is loaded from the context held by CommonUtil, not from contentView's
            // own context.
            loadingAnimation =
                AnimationUtils.loadAnimation(CommonUtil.getContext(), R.anim.update2345_loading_progress);
            loadingView = (ImageView)contentView.findViewById(R.id.update2345_load_progressBar);
        }
    }

    @Override public void destory() {
        loadingView = null;
        loadingAnimation = null;
    }

    @Override public void startLoading() {
        if (loadingView != null && loadingAnimation != null) {
            loadingView.startAnimation(loadingAnimation);
        }
    }

    /**
     * Only the view is checked, since clearing needs no animation.
     */
    @Override public void stopLoading() {
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }
}
