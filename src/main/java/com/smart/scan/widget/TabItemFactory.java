/*
 * Turns the build's tab keys into TabItem objects. getItems walks the keys from AppFeatures, and
 * create makes one tab per key with its title and icon. titleOf is the only key-to-title table, so
 * a key without a title produces no tab. The factory keeps no state; the shared INSTANCE just
 * gives callers one access point.
 */
package com.smart.scan.widget;

import android.text.TextUtils;

import com.smart.scan.R;
import com.smart.scan.platform.AppFeatures;

import java.util.ArrayList;
import java.util.List;

import app.ui.bottombar.TabItem;

/**
 * Builds the bottom-bar tabs: one per tab key of this build (AppFeatures.getTabNames), titled
 * and numbered in bar order.
 */
public class TabItemFactory {

    private static final TabItemFactory INSTANCE = new TabItemFactory();

    public static TabItemFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A new list on each call, positions 0..n-1 in bar order.
     */
    public List<TabItem> getItems() {
        List<TabItem> items = new ArrayList<>();
        for (String key : AppFeatures.getTabNames()) {
            TabItem item = create(key);
            if (item != null) {
                // Positions come from the list size, so skipped keys leave no gap: the keys home,
                // an unknown key and mine give positions 0 and 1.
                item.setPosition(items.size());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The tab for a key, or null for an unknown key.
     */
    public TabItem create(String tabType) {
        String title = titleOf(tabType);
        if (title == null) {
            return null;
        }
        TabItem item = new TabItem();
        item.setTabKey(tabType);
        item.setTitle(title);
        // the camera entry is the big round scan button; the others a plain icon until a url one loads
        item.setBigImage(TabItem.TAB_FEATURE.equals(tabType));
        // The camera tab uses the item's own iconSelectorRes; every other tab shares one selector
        // drawable.
        item.setDefaultIcon(item.isBigImage() ? item.iconSelectorRes : R.drawable.selector_bottombar_tab);
        if (item.isBigImage()) {
            // the camera entry opens this build's entry route (MainActivity hands its click to AdEntityHelper)
            item.setLink(AppFeatures.getDeepLink());
        }
        return item;
    }

    private static String titleOf(String tabType) {
        // An empty or null key returns before the switch, because a switch on a null String
        // throws.
        if (TextUtils.isEmpty(tabType)) {
            return null;
        }
        switch (tabType) {
            case TabItem.TAB_HOME:
                return "首页";
            case TabItem.TAB_DOCUMENT:
                return "文档";
            case TabItem.TAB_FEATURE:
                return "拍题";
            case TabItem.TAB_TOOL:
                return "工具";
            case TabItem.TAB_TEACH:
                return "教程";
            case TabItem.TAB_WRONG_NOTES:
                return "错题本";
            case TabItem.TAB_MINE:
                return "我的";
            default:
                return null;
        }
    }
}
