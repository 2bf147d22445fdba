/*
 * A title bar that adds a close button next to the back button, hidden until showCloseButton is
 * called. The button is built in the addExtraViews hook, which TitleBar's initView calls from
 * within the super constructor. Clicking it finishes the hosting Activity.
 */
package com.lib.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.lib.base.R;
import com.lib.base.ui.drawable.PressedRippleDrawable;

import app.util4.ScreenUtils;

public class TitleBarWithClose extends TitleBar {
    /**
     * Needs no field initializer: one would run after the super constructor and overwrite the
     * button that addExtraViews created.
     */
    public ImageView closeButton;

    public TitleBarWithClose(Context context) {
        this(context, null);
    }


    public TitleBarWithClose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finishes the Activity directly instead of going back, and does nothing for a context that is
     * not an Activity.
     */
    private void onCloseClicked(View v) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(VISIBLE);
            // Removes the title's click handler, so clicking the title no longer goes back.
            titleView.setOnClickListener(null);
            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    @Override
    public void addExtraViews() {
        // 创建关闭按钮
        closeButton = new ImageView(context);
        LayoutParams closeParams = new LayoutParams(ICON_WIDTH, ICON_HEIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 48dp left margin places it just right of the back button, which ends at 5dp + 40dp =
        // 45dp.
        closeParams.setMargins(ScreenUtils.dpToPx(48.0f), 0, 0, 0);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewCompat.setBackground(closeButton, new PressedRippleDrawable());
        closeButton.setImageResource(R.drawable.titlebar_close);
        addView(closeButton, closeParams);
        // Hidden only after being added; the addView override does not touch visibility.
        closeButton.setVisibility(GONE);
    }
}
