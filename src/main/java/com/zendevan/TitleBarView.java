/*
 * Title bar view that inflates its layout into itself and styles it from the SDK's UiOption:
 * background color, text size, text color and a back icon tinted with a theme color. Getters
 * expose the inner views to callers, and setters change visibility, backgrounds and text. setTitle
 * places the text either in the left button or in the centered title view, depending on the
 * left-align option, and clears the other.
 */
package com.zendevan;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.config.UcDefaultConfig;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.theme.ThemeManager;

public class TitleBarView extends LinearLayout {
    private TextView btnLeft;
    private Button btnRight;
    private LinearLayout layoutRight;
    private TextView titleView;
    /**
     * initViews sets this to the result of inflating with this view as root, which is this view
     * itself; setView can point it elsewhere, and setViewVisibility acts on whatever it holds.
     */
    private View rootView;
    private View statusBarView;
    /**
     * titleBar的总布局
     */
    private LinearLayout titleBarLayout;

    public View getStatusBarView() {
        return statusBarView;
    }

    /**
     * 返回titleBar布局
     */
    public LinearLayout getTitleBarLayout() {
        return titleBarLayout;
    }

    public TextView getBtnLeft() {
        return btnLeft;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public LinearLayout getLayoutRight() {
        return layoutRight;
    }

    public void setView(View view) {
        this.rootView = view;
    }

    public View getView() {
        return rootView;
    }

    public void setViewVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setBtnRightVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }

    public void setLayoutRightVisibility(int visibility) {
        layoutRight.setVisibility(visibility);
    }

    /**
     * 设置titleBar背景色
     */
    public void setTitleBarLayouttBackgroundColor(int color) {
        // Guarded because setTitleBarLayout accepts any value, including null; the other setters
        // assume their views exist.
        if (titleBarLayout == null)
            return;
        titleBarLayout.setBackgroundColor(color);
    }

    /**
     * 设置titleBar背景
     */
    public void setTitleBarLayouttBackground(int bg) {
        if (titleBarLayout == null)
            return;
        UiStyleUtils.setViewBackground(titleBarLayout, bg);

    }

    /**
     * 设置titleBar的visibility
     */
    public void setTitleBarLayoutVisibility(int visibility) {
        if (titleBarLayout == null)
            return;
        titleBarLayout.setVisibility(visibility);

    }

    public void setLayoutRihgtBackground(int res) {
        UiStyleUtils.setViewBackground(layoutRight, res);
    }

    public void setBtnRightBackground(int res) {
        UiStyleUtils.setViewBackground(btnRight, res);
    }


    public void setTitle(String txt) {
        // Only one of the two text views holds the title at a time, so switching alignment between
        // calls leaves no stale text.
        if (UserCenterSDK.getInstance().getUiOption().getTitleAlignLeft()) {
            btnLeft.setText(txt);
            titleView.setText("");
        } else {
            titleView.setText(txt);
            btnLeft.setText("");
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBackground(int res) {
        UiStyleUtils.setViewBackground(titleView, res);

    }

    public void setBtnRightText(String txt) {
        // INVISIBLE rather than GONE keeps the space that the button and its container take up.
        if (StringUtils.isEmpty(txt)) {
            btnRight.setText("");
            getBtnRight().setVisibility(View.INVISIBLE);
            getLayoutRight().setVisibility(View.INVISIBLE);
        } else {
            btnRight.setText(txt);
            getBtnRight().setVisibility(View.VISIBLE);
            getLayoutRight().setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBarLayout(LinearLayout titleBarLayout) {
        this.titleBarLayout = titleBarLayout;
    }


    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors apply full-width, wrap-content layout params before building the child
        // views.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews(context);
    }

    public TitleBarView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.titlebar_view_belongto_uc2345, this);
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        titleBarLayout = rootView.findViewById(R.id.titlebar_layout);
        btnRight = rootView.findViewById(R.id.title_btn_rihgt);
        btnLeft = rootView.findViewById(R.id.title_btn_left);
        layoutRight = rootView.findViewById(R.id.title_layout_right);
        titleView = rootView.findViewById(R.id.title_tv);
        UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();
        int backColor = uiOption.getTitleBackColor();
        // -1 means the option is unset, and the layout's own background stays.
        if (backColor != -1) {
            titleBarLayout.setBackgroundColor(backColor);
        }

        int textSize = uiOption.getTitleTextSize();
        // The size applies only when positive; setTextSize treats the value as scaled pixels.
        if (textSize > 0) {
            btnLeft.setTextSize(textSize);
            titleView.setTextSize(textSize);
        }

        int textColor = uiOption.getTitleTextColor();
        if (textColor != -1) {
            btnLeft.setTextColor(textColor);
            titleView.setTextColor(textColor);
        }

        int leftIconId = uiOption.getTitleLeftIcon();
        // Without a configured icon, the SDK back icon is used.
        if (leftIconId == -1) {
            leftIconId = R.drawable.uc_login_back_icon;
        }

        Drawable drawableLeft = getResources().getDrawable(leftIconId);
        // The icon is tinted with a color that ThemeManager picks between the L_C031 and D_C031
        // resources, whatever title text color was set.
        int color2 = ResourceUtil.getColor2(ThemeManager.getInstance().getColor(R.color.L_C031,R.color.D_C031));
        drawableLeft.setColorFilter(color2,PorterDuff.Mode.SRC_ATOP);
        // Intrinsic bounds let the icon keep its natural size beside the left text.
        btnLeft.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }

}
