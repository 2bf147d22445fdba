/*
 * An ArrayList of tabs that also builds pages. createFragment returns null for an out-of-range
 * position instead of throwing; otherwise it delegates to that tab's own createFragment.
 */
package com.smart.scan.widget;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.bottombar.TabItem;

/**
 * The main screen's tabs in bar order; the pager asks it for each page's fragment.
 */
public class TabList<T extends TabItem> extends ArrayList<T> {

    /**
     * Creates the fragment of the tab at the pager position, or null past the end.
     */
    public Fragment createFragment(int position) {
        if (position < 0 || position >= size()) {
            return null;
        }
        return get(position).createFragment();
    }
}
