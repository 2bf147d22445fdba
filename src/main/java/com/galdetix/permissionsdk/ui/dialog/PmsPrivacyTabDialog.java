/*
 * Shows a privacy dialog with tabs over a ViewPager: the privacy policy and user agreement pages
 * are WebViews loading URLs from the config, and a third page lists function items with switches
 * whose states are kept in shared preferences. setPrivacyConfig stores the UI config, and
 * onViewReady then finds the views, tints the selected indicator and calls applyUiConfig to style
 * the buttons, install the adapter and wire the tabs. Tab clicks move the pager, and page changes
 * call selectTab to restyle the tabs. hasFunctionItems decides both whether the third tab shows
 * and whether the adapter reports a third page, so the two stay in step.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;

import app.privacy.ui.PrivacyDialogBase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdetix.renbenia.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;

import com.galdetix.permissionsdk.bean.FunctionItem;

import cydetra.util.SpKeys;
import cydetra.util.SpUtils;
import cydetra.util.ViewUtils;

/**
 * tab样式的隐私弹窗：隐私政策、用户协议，以及有功能说明时的功能说明页
 *
 */
public class PmsPrivacyTabDialog extends PrivacyDialogBase implements View.OnClickListener {

    public static final String TAG = "PmsPrivacyTabDialog";
    /**
     * Text color for every unselected tab, whatever themeColor is.
     */
    public static final int UNSELECTED_TAB_COLOR = 0xff666666;

    /**
     * The view fields below are null until onViewReady assigns them from the inflated layout.
     */
    public ViewPager viewPager;

    public TextView positiveBtn;
    public TextView negativeBtn;
    public TextView privacyTab;
    public TextView agreementTab;
    public TextView functionTab;
    /**
     * Both indicators are set as the bottom compound drawable of a tab: selectedIndicator under
     * the chosen tab, unselectedIndicator under the others.
     */
    public Drawable selectedIndicator;
    public Drawable unselectedIndicator;

    /**
     * Stays null until setPrivacyConfig gets a non-null config; while null, applyUiConfig and
     * selectTab return at once.
     */
    public PrivacyDialogConfig uiConfig;

    /**
     * Must run before onViewReady for its values to be used there; a null argument is ignored and
     * keeps any earlier uiConfig.
     */
    public void setPrivacyConfig(PrivacyConfig config) {
        if(config == null) {
            return;
        }
        uiConfig = config.privacyUIConfig;
    }

    @Override
    public int getLayoutId() {
        // The layout must hold every id that onViewReady looks up.
        return R.layout.pms_dialog_privacy_tab_style;
    }

    @Override
    public void onViewReady(@NonNull View rootView, @Nullable Bundle savedInstanceState) { // 布局初始化后才初始化控件
        viewPager = rootView.findViewById(R.id.viewPager);
        positiveBtn = rootView.findViewById(R.id.pms_positive_btn);
        negativeBtn = rootView.findViewById(R.id.pms_negative_btn);
        privacyTab = rootView.findViewById(R.id.privacyTab);
        agreementTab = rootView.findViewById(R.id.agreenmentTab);
        functionTab = rootView.findViewById(R.id.functionTab);

        selectedIndicator = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator);
        unselectedIndicator = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator_trans);
        // The tint is applied only when themeColor is non-zero and the resource yields a
        // GradientDrawable; otherwise the indicator keeps its resource color.
        if(uiConfig != null && uiConfig.themeColor != 0
                && selectedIndicator instanceof GradientDrawable) {
            ((GradientDrawable)selectedIndicator).setColor(uiConfig.themeColor);
        }

        // Runs last because selectTab, which it calls, needs the tab views and both indicators
        // already set.
        applyUiConfig();
    }

    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    public View getNegativeButton() {
        return negativeBtn;
    }

    /**
     * If uiConfig is null, nothing here runs: no adapter is set, no tab gets a click listener, and
     * functionTab keeps its layout visibility.
     */
    public final void applyUiConfig() {
        if(uiConfig == null) {
            return;
        }

        // Empty text keeps the text from the layout.
        if(!TextUtils.isEmpty(uiConfig.positiveText)) {
            positiveBtn.setText(uiConfig.positiveText);
        }
        // A color of 0 means "not set", so a fully transparent color cannot be chosen this way.
        if(uiConfig.positiveTextColor != 0) {
            positiveBtn.setTextColor(uiConfig.positiveTextColor);
        }

        // A background resource takes precedence over positiveBgColor and positiveCornerRadius.
        if(uiConfig.positiveBgRes != 0) {
            ViewUtils.setTextBackgroundSafely(positiveBtn, uiConfig.positiveBgRes);
        } else {
            if(uiConfig.positiveBgColor == 0) {
                // The default is written back into uiConfig, so the shared config object holds it
                // from now on.
                uiConfig.positiveBgColor = Color.parseColor("#FF3097FD");
            }
            Drawable normalDrawable = ViewUtils.createRoundedStateBackground(getContext(), uiConfig.positiveBgColor,
                    uiConfig.positiveCornerRadius, false);
            // A null drawable leaves the background from the layout.
            if(normalDrawable != null) {
                positiveBtn.setBackgroundDrawable(normalDrawable);
            }
        }

        // When showNegativeButton is false, the button's visibility, text and colors are left as
        // the layout defines them.
        if(uiConfig.showNegativeButton) {
            negativeBtn.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(uiConfig.negativeText)) {
                negativeBtn.setText(uiConfig.negativeText);
            }
            if(uiConfig.negativeTextColor != 0) {
                negativeBtn.setTextColor(uiConfig.negativeTextColor);
            }

            if(uiConfig.negativeBgRes != 0) {
                ViewUtils.setTextBackgroundSafely(negativeBtn, uiConfig.negativeBgRes);
            } else {
                if(uiConfig.negativeBgColor == 0) {
                    uiConfig.negativeBgColor = Color.parseColor("#FFFFFFFF");
                }
                Drawable normalDrawable = ViewUtils.createRoundedStateBackground(getContext(), uiConfig.negativeBgColor,
                        uiConfig.negativeCornerRadius, true);
                if(normalDrawable != null) {
                    negativeBtn.setBackgroundDrawable(normalDrawable);
                }
            }
        }

        // Uses the same test as TabPagerAdapter.getCount: with function items there are 3 tabs and
        // 3 pages, otherwise 2 and 2.
        functionTab.setVisibility(hasFunctionItems(uiConfig) ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new TabPagerAdapter(uiConfig));
        // Swiping changes the page, and onPageSelected then restyles the tabs to match.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The listener is not called for the first page, so the initial styling is applied here.
        selectTab(0);

        privacyTab.setOnClickListener(this);
        agreementTab.setOnClickListener(this);
        functionTab.setOnClickListener(this);
    }

    /**
     * Positions 0, 1 and 2 map to the privacy, agreement and function tabs; any other position
     * changes nothing. The selected tab uses themeColor, or the default theme color when
     * themeColor is 0.
     */
    public final void selectTab(int position) {
        if(uiConfig == null) {
            return;
        }
        int selectedColor = uiConfig.themeColor != 0 ? uiConfig.themeColor : Color.parseColor("#FF3097FD");
        // Each case sets all three tabs, so the earlier selection is always cleared.
        switch(position) {
            case 0:
                privacyTab.setTextColor(selectedColor);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedIndicator);

                agreementTab.setTextColor(UNSELECTED_TAB_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedIndicator);

                functionTab.setTextColor(UNSELECTED_TAB_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedIndicator);
                break;
            case 1:
                privacyTab.setTextColor(UNSELECTED_TAB_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedIndicator);

                agreementTab.setTextColor(selectedColor);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedIndicator);

                functionTab.setTextColor(UNSELECTED_TAB_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedIndicator);
                break;
            case 2:
                privacyTab.setTextColor(UNSELECTED_TAB_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedIndicator);

                agreementTab.setTextColor(UNSELECTED_TAB_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedIndicator);

                functionTab.setTextColor(selectedColor);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedIndicator);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // setCurrentItem scrolls smoothly, and the resulting onPageSelected restyles the tabs;
        // clicking the tab already shown changes nothing.
        if(view == privacyTab) {
            viewPager.setCurrentItem(0, true);
        } else if(view == agreementTab) {
            viewPager.setCurrentItem(1, true);
        } else if(view == functionTab) {
            viewPager.setCurrentItem(2, true);
        }
    }

    // 自定义适配器
    public static class TabPagerAdapter extends PagerAdapter {

        /**
         * May be null; then getCount returns 2 and neither web page loads a URL.
         */
        public PrivacyDialogConfig config;

        public TabPagerAdapter(PrivacyDialogConfig config) {
            this.config = config;
        }

        // 页面数量，有功能说明时多一页
        @Override
        public int getCount() {
            // For example, a config with two function items gives 3 pages, and one with an empty
            // list gives 2.
            return hasFunctionItems(config) ? 3 : 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // When the pager drops a page, its view is removed; coming back calls instantiateItem
            // again, which builds a new view, reloads the URL or rereads the switch states.
            container.removeView((View) object);
        }

        // 左右滑动时，显示的View并且适当的做了数据处理
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions 0 and 1 are web pages and 2 is the function page; any other position
            // leaves child null.
            View child = null;
            WebView webPage;
            switch (position) {
                case 0:
                    webPage = createWebPage(container.getContext());
                    child = webPage;
                    if(webPage != null && config != null) {
                        webPage.loadUrl(config.privacyUrl);
                    }
                    break;
                case 1:
                    webPage = createWebPage(container.getContext());
                    child = webPage;
                    if(webPage != null && config != null) {
                        webPage.loadUrl(config.agreementUrl);
                    }
                    break;
                case 2:
                    child = createFunctionPage(container.getContext());
                    break;
            }
            container.addView(child);
            return child;
        }

        /**
         * Returns null when context is null; otherwise a WebView with zoom and both scrollbars
         * turned off.
         */
        public final WebView createWebPage(Context context) {
            if(context == null) {
                return null;
            }
            WebView webPage = new WebView(context);
            webPage.getSettings().setSupportZoom(false); //禁止缩放
            webPage.setHorizontalScrollBarEnabled(false);
            webPage.setVerticalScrollBarEnabled(false);
            webPage.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // On any SSL error the load is cancelled, so the page does not show the
                    // content.
                    handler.cancel();
                }
            });
            return webPage;
        }

        /**
         * Builds a vertical list with one inflated row per usable function item; with no items the
         * empty padded container is returned.
         */
        public final View createFunctionPage(Context context) {
            if(context == null) {
                return null;
            }

            LinearLayout pageContainer = new LinearLayout(context);
            pageContainer.setOrientation(LinearLayout.VERTICAL);
            // 25dp padding on the left, top and right, and none at the bottom.
            int padding = ViewUtils.dpToPx(context, 25.0f);
            pageContainer.setPadding(padding, padding, padding, 0);
            if (config != null && config.functionItems != null && config.functionItems.size() > 0) {
                int index = 0;
                for (FunctionItem item : config.functionItems) {
                    // Items that are null or have an empty key are skipped, because the key builds
                    // the preference key below.
                    if (item != null && !TextUtils.isEmpty(item.key)) {
                        // Inflated with a null parent, so addView gives the row LinearLayout's
                        // default layout params.
                        LinearLayout view = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.item_pms_function_description_tab, null);
                        View mainLayout = view.findViewById(R.id.mainLayout);
                        ImageView functionImage = view.findViewById(R.id.functionImage);
                        TextView functionName = view.findViewById(R.id.functionName);
                        TextView functionDesc = view.findViewById(R.id.functionDes);
                        CheckBox functionSwitch = view.findViewById(R.id.functionSwitch);
                        View pms_per_divider = view.findViewById(R.id.pms_per_divider);

                        // Missing name, description or icon keep the row's layout defaults.
                        if (!TextUtils.isEmpty(item.name)) {
                            functionName.setText(item.name);
                        }
                        if (!TextUtils.isEmpty(item.description)) {
                            functionDesc.setText(item.description);
                        }
                        if (item.icon != null) {
                            functionImage.setImageDrawable(item.icon);
                        }

                        // index changes only for the first row added, so only that row hides its
                        // divider; for rows A, B and C, A's divider is gone and B and C keep
                        // theirs. Skipped items never touch index.
                        if(index == 0) {
                            pms_per_divider.setVisibility(View.GONE);
                            index++;
                        }

                        Drawable drawable = context.getResources().getDrawable(R.drawable.pms_function_item_bg);
                        // The themed stroke and background are set only when themeColor is
                        // non-zero; otherwise mainLayout keeps its layout background.
                        if(config.themeColor != 0 && drawable instanceof GradientDrawable) {
                            ((GradientDrawable)drawable).setStroke(
                                    ViewUtils.dpToPx(context, 1.0f), config.themeColor);
                            mainLayout.setBackground(drawable);
                        }

                        final String spKey = SpKeys.buildFunctionKey(item.key);
                        // On first display no value is stored, so defaultChecked is read and then
                        // saved at once; after that the saved value wins even if defaultChecked
                        // changes.
                        boolean spSwitch = SpUtils.getBoolean(spKey, item.defaultChecked);//读取SP中的开关状态
                        SpUtils.saveBoolean(spKey, spSwitch); //保存当前的状态
                        // Set before the listener is attached, so this initial state does not fire
                        // a save.
                        functionSwitch.setChecked(spSwitch);

                        functionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //监听开关的变化
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // Each toggle is written straight away, so no separate confirm
                                // step is needed to keep it.
                                SpUtils.saveBoolean(spKey, isChecked); //保存开关状态
                            }
                        });
                        pageContainer.addView(view);
                    }
                }
            }

            return pageContainer;
        }

    }

    /**
     * Shared by the dialog and the adapter so that the visible tabs and the page count agree.
     */
    public static boolean hasFunctionItems(PrivacyDialogConfig config) {
        return config != null && config.functionItems != null && config.functionItems.size() > 0;
    }

}
