/*
 * A title bar built on RelativeLayout: it reads its style attributes, then builds a back button,
 * an optional extra-view hook for subclasses and a centered single-line title. The titleMode
 * attribute picks the icon, text color and default background. Its addView override also sizes and
 * styles any icon or text view added later, such as XML children, to match the bar. An optional
 * 0.5dp bottom line is drawn in onDraw once initLinePaint has set up the paint. By default,
 * clicking the back button or the title calls onBackPressed on the hosting Activity.
 */
package com.lib.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lib.base.R;
import com.lib.base.ui.drawable.PressedRippleDrawable;

import app.util4.ScreenUtils;

/**
 * 自定义 TitleBar 控件，支持显示标题文本、返回按钮和自定义背景颜色
 */
public class TitleBar extends RelativeLayout {
    public static final String TAG = "TitleBar";
    public static final int MODE_LIGHT = 0;
    public static final int MODE_BLUE = 1;
    public static final int MODE_DARK = 2;

    /**
     * Created lazily by initLinePaint and null until then, so onDraw must only use it while
     * showLine is true.
     */
    public Paint linePaint;
    public int lineHeight;
    public boolean lineInitialized, titleBold, showLine;
    /**
     * Fixed pixel sizes, computed once when the class loads: 40dp square icons and a 48dp bar
     * height, which also replaces negative layout heights.
     */
    public static final int ICON_WIDTH = ScreenUtils.dpToPx(40),
            ICON_HEIGHT = ScreenUtils.dpToPx(40),
            BAR_HEIGHT = ScreenUtils.dpToPx(48);
    /**
     * title 文字
     */
    public CharSequence titleText;
    public Context context;
    /**
     * One of MODE_LIGHT, MODE_BLUE or MODE_DARK. initView treats any other value like blue for the
     * background but like dark for the colors.
     */
    public int titleMode;
    public TextView titleView;
    public ImageView backButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * A null title is shown as empty text.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        titleView.setText(title);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    /**
     * Does nothing unless the view was created with an Activity context.
     */
    private void onBackClicked(View v) {
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * Runs once however often it is called. setWillNotDraw(false) is needed because a ViewGroup
     * skips onDraw by default, which would hide the line.
     */
    public final void initLinePaint() {
        if (!lineInitialized) {
            lineInitialized = true;
            setWillNotDraw(false);
            linePaint = new Paint();
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_default_screen_bg));
            lineHeight = ScreenUtils.dpToPx(0.5f);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // With no params the child is added unstyled.
        if (params == null) {
            super.addView(child, index, null);
            return;
        }

        // Covers the built-in back button and TitleBarWithClose's close button, whose width and
        // height are reset to the icon size. The title view is left out by the identity check,
        // since titleView is assigned before it is added.
        if (child instanceof ImageView) {
            params.width = ICON_WIDTH;
            params.height = ICON_HEIGHT;
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER);
            ViewCompat.setBackground(child, new PressedRippleDrawable());
        } else if (child instanceof TextView && child != titleView) {
            TextView tv = (TextView) child;
            params.height = BAR_HEIGHT;
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setClickable(true);
            tv.setTextSize(12f);
            tv.setPadding(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), 0);
            // Uses the mode at the time the view is added, so a later setTitleMode does not
            // recolor it.
            if (titleMode == MODE_LIGHT) {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
        super.addView(child, index, params);
    }

    public void setShowLine(boolean showLine) {
        // Turning the line off keeps the paint, so turning it on again reuses it. Either change
        // schedules a redraw.
        if (this.showLine == showLine)
            return;
        this.showLine = showLine;
        if (showLine) {
            initLinePaint();
        }

        postInvalidate();
    }

    public final void initView(Context context, AttributeSet attrs) {
        // 从属性中获取自定义属性标题文本和背景颜色
        if (context == null)
            return;

        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleMode = ta.getInt(R.styleable.TitleBar_titleMode, MODE_LIGHT);
        titleText = ta.getText(R.styleable.TitleBar_titleText);
        showLine = ta.getBoolean(R.styleable.TitleBar_titleLine, false);
        titleBold = ta.getBoolean(R.styleable.TitleBar_titleBold, false);
        Drawable bg = ta.getDrawable(R.styleable.TitleBar_titleBackground);
        ta.recycle();

        // The line paint must exist before the first onDraw if the attribute asked for a line.
        if (showLine) {
            initLinePaint();
        }
        // 设置整个TitleBar布局
        setGravity(Gravity.CENTER_VERTICAL);

        // 创建返回按钮
        backButton = new ImageView(this.context);
        LayoutParams backParams = new LayoutParams(ICON_WIDTH, ICON_HEIGHT);
        backParams.setMargins(ScreenUtils.dpToPx(5), 0, 0, 0);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewCompat.setBackground(backButton, new PressedRippleDrawable());
        // Goes through the addView override, which applies the icon size and ripple a second time.
        addView(backButton, backParams);

        // Subclass hook, called after the back button exists and before the title view is created.
        // Subclass fields assigned here are set during the super constructor.
        addExtraViews();

        titleView = new TextView(this.context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.create((Typeface)null, titleBold ? Typeface.BOLD : Typeface.NORMAL));
        // 创建居中的标题文本视图
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, BAR_HEIGHT);

        // Light mode uses the dark back icon and the color_text1 title color. Every other mode
        // uses the white icon and white text.
        if (titleMode == MODE_LIGHT) {
            backButton.setImageResource(R.drawable.titlebar_back);
            titleView.setTextColor(getResources().getColor(R.color.color_text1));
        } else {
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(getResources().getColor(R.color.white));
        }

        // An explicit background drawable wins. Otherwise light gives white, dark gives black, and
        // blue or any unknown mode gives main_blue.
        if (bg != null) {
            ViewCompat.setBackground(this, bg);
        } else if (titleMode == MODE_LIGHT) {
            setBackgroundResource(R.color.white);
        } else if (titleMode == MODE_DARK) {
            setBackgroundResource(R.color.black);
        } else {
            setBackgroundResource(R.color.main_blue);
        }

        titleView.setText(titleText);
        titleView.setTextSize(17f);
        titleView.setGravity(Gravity.CENTER);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView, titleParams);

        // 点击返回按钮或标题时执行返回
        backButton.setOnClickListener(this::onBackClicked);
        // The title reuses the back action until setOnTitleClickListener or
        // TitleBarWithClose.showCloseButton replaces it.
        titleView.setOnClickListener(this::onBackClicked);
    }

    /**
     * 添加子类视图，父类中不执行任何逻辑
     * 子类可重写
     */
    public void addExtraViews() {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a lineHeight-tall rectangle along the bottom edge. For a 48dp-high bar this covers
        // y from 47.5dp to 48dp across the full width.
        if (showLine) {
            canvas.drawRect(0, getMeasuredHeight() - lineHeight, getMeasuredWidth(), getMeasuredHeight(), linePaint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so both become the fixed 48dp bar height.
        // The passed params object is changed in place.
        if (params != null && params.height < 0) {
            params.height = BAR_HEIGHT;
        }
        super.setLayoutParams(params);
    }

    /**
     * 设置返回按钮点击事件
     *
     * @param listener 点击事件监听器
     */
    public void setOnBackClickListener(OnClickListener listener) {
        // Replaces the default back behavior. Because onBackClicked is private, the default cannot
        // be restored from outside.
        backButton.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * 设置标题栏模式：白色、蓝色或黑色
     */
    public void setTitleMode(int mode) {
        // Repeating the current mode is a no-op. An unknown mode falls through every branch and
        // leaves titleMode and the look unchanged.
        if (mode == titleMode) {
            return;
        }

        if (mode == MODE_LIGHT) {
            titleMode = mode;
            backButton.setImageResource(R.drawable.titlebar_back);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text1));
            // Always sets the mode color, even if an explicit titleBackground drawable was set
            // from XML.
            super.setBackgroundResource(R.color.white);
        } else if (mode == MODE_BLUE) {
            titleMode = mode;
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            super.setBackgroundResource(R.color.main_blue);
        } else if (mode == MODE_DARK) {
            titleMode = mode;
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            super.setBackgroundResource(R.color.black);
        }
    }
}
