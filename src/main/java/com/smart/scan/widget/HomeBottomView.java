/*
 * Bottom tab bar that turns a TabList of TabItem into equal-width child views and reports taps to
 * an OnItemClickListener. setItems builds each view, tags it with its position and attaches one
 * shared ItemClickHandler. It also records each item in itemMap and its key in itemKeys, both in
 * insertion order. onMeasure and onLayout split the content width evenly and bottom-align the
 * children. Selection lives in selectedItem and selectedView and changes only through
 * setSelectedItemView; a tap just notifies the listener.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.smart.scan.R;

import hugo.weaving.DebugLog;

import app.ui.bottombar.TabItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.smart.scan.widget.TabList;

public class HomeBottomView extends ViewGroup {
    public static final String TAG = "HomeBottomView";

    public LinkedHashMap<String, TabItem> itemMap;

    public List<String> itemKeys;

    public TabItem selectedItem;

    public View selectedView;

    /**
     * Clears the previous item first, so an unknown key leaves no item selected while selectedView
     * keeps its old value. itemMap must already exist, so setItems must have run.
     */
    public void setSelectedItemView(String mainTabType) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
            selectedItem = null;
        }

        TabItem item = itemMap.get(mainTabType);
        if (item != null) {
            item.setSelected(true);
        } else {
            return;
        }

        selectedItem = item;
        selectedView = item.getView();
    }

    public void setSelectedItemView(int position) {
        if (itemKeys == null) {
            return;
        }
        // Positions at or past the key count are ignored.
        if (itemKeys.size() <= position) {
            return;
        }
        setSelectedItemView(itemKeys.get(position));
    }

    public void resetItems(TabList<TabItem> items) {
        if (items == null) {
            return;
        }
        // Nulling itemMap makes setItems allocate a fresh map and key list; without it the new
        // keys would be appended after the old ones. selectedItem and selectedView are not cleared
        // here.
        removeAllViews();
        itemMap = null;
        setItems(items);
    }

    public HomeBottomView(Context context) {
        this(context, null);
    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Margin params keep onMeasure's MarginLayoutParams cast valid for every child; only height is
     * read from them, and margins play no part in measure or layout.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Clicks through performClick, so the same handler runs as for a real tap, with its
     * selected-view check and 500 ms lockout.
     */
    public void clickItem(int index) {
        if (itemKeys == null) {
            return;
        }
        if (itemMap == null) {
            return;
        }
        if (itemMap.size() <= index) {
            return;
        }
        if (itemKeys.size() <= index) {
            return;
        }
        TabItem item = itemMap.get(itemKeys.get(index));
        if (item == null) {
            return;
        }
        View itemView = item.getView();
        if (itemView != null) {
            itemView.performClick();
        }
    }

    public static interface OnItemClickListener {
        void onClick(String uid, View view, int pos);
    }

    public class ItemClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps on the selected view are dropped. setItems sets selectedItem but not
            // selectedView, so until setSelectedItemView runs no tap is dropped.
            if (getSelectedView(HomeBottomView.this) == v) {
                return;
            }
            final View view = v;
            // Disabling the view for 500 ms drops repeat taps on the same tab during that time.
            v.setClickable(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 500);

            // The view's plain tag must hold its TabItem or this cast fails; setItems sets only
            // the keyed position tag.
            TabItem item = (TabItem) view.getTag();
            String key = item.getKey();
            if (getOnItemClickListener(HomeBottomView.this) != null) {
                getOnItemClickListener(HomeBottomView.this).onClick(key, view, (Integer) v.getTag(R.id.bottom_position));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int contentWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
        if (count == 0) {
            return;
        }
        // Integer division: 1080 px across 4 children gives 270 each, starting at 0, 270, 540 and
        // 810, and any remainder is left empty on the right. Each child's bottom sits on the
        // bottom padding edge, so shorter children line up along the bottom.
        int childWidth = contentWidth / count;
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);

            child.layout(
                    i * childWidth + getPaddingLeft(),
                    getMeasuredHeight() - getPaddingBottom() - child.getMeasuredHeight(),
                    i * childWidth + getPaddingLeft() + childWidth,
                    getMeasuredHeight() - getPaddingBottom());
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        int contentWidth = width - (getPaddingLeft() + getPaddingRight());
        int heightPadding = getPaddingTop() + getPaddingBottom();
        int count = getChildCount();
        if (count == 0) {
            height = 0;
        } else {
            int childWidth = contentWidth / count;
            height = 0;
            for (int i = 0; i < count; ++i) {
                final View child = getChildAt(i);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Because childWidth is a fixed size, getChildMeasureSpec returns EXACTLY
                // childWidth whatever the parent mode, forcing each child to its slot width.
                int childWidthSpec = getChildMeasureSpec(
                        widthMeasureSpec, getPaddingLeft() + getPaddingRight(), childWidth);
                int childHeightSpec = getChildMeasureSpec(
                        heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

                child.measure(childWidthSpec, childHeightSpec);
                int cHeight = child.getMeasuredHeight();
                if (height < cHeight) {
                    height = cHeight;
                }
            }
        }

        // The bar is as tall as its tallest child plus vertical padding, and resolveSize then fits
        // that to the parent's constraint; with no children only the padding remains.
        height += heightPadding;

        setMeasuredDimension(
                resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @DebugLog
    public void setItems(TabList<TabItem> items) {
        if (items == null) {
            return;
        }

        ItemClickHandler handler = new ItemClickHandler();
        if (itemMap == null) {
            itemMap = new LinkedHashMap<>(5);
            itemKeys = new ArrayList<>(5);
        }
        for (int i = 0; i < items.size(); ++i) {
            TabItem item = items.get(i);
            // An overflowing item turns off child clipping so it can draw outside this view;
            // nothing here turns clipping back on.
            if (item.isOverflow()) {
                setClipChildren(false);
            }
            View child = item.createView(this);
            child.setTag(R.id.bottom_position, i);
            child.setOnClickListener(handler);

            // A default-selected tab is also recorded as selectedItem so a later selection clears it.
            item.setSelected(item.isDefaultSelected());
            if (item.isDefaultSelected()) {
                selectedItem = item;
            }
            // A repeated key replaces the map entry but is added to itemKeys again and still adds
            // a view, so both of its positions resolve to the later item.
            String tabId = item.getKey();
            itemMap.put(tabId, item);
            itemKeys.add(tabId);
            addView(child);
        }
    }

    public OnItemClickListener onItemClickListener;

    public static View getSelectedView(HomeBottomView homeButton) {
        return homeButton.selectedView;
    }

    public static OnItemClickListener getOnItemClickListener(HomeBottomView homeButton) {
        return homeButton.onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
