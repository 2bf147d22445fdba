/*
 * Supplies a ViewPager with one page per guidance item, showing that item's title, description and
 * icon from layout_guide_item. The page count follows the item list. Each page view is also the
 * key object that PagerAdapter tracks, which is why isViewFromObject can compare by identity and
 * destroyItem can simply detach it. A page is taken from the guideViews slot when that slot is
 * filled, and freshly inflated and bound otherwise.
 */
package com.smart.scan.homepage.flash.adapter;

import com.smart.scan.homepage.flash.bean.GuidanceItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.smart.scan.R;

import java.util.List;

public class SampleGuidePageAdapter extends PagerAdapter {

    public Context context;
    public List<GuidanceItem> guideItems;
    /**
     * One slot per guidance item. It is allocated only for a non-empty list and stays null
     * otherwise, in which case instantiateItem returns null for every position.
     */
    public FrameLayout[] guideViews;

    public SampleGuidePageAdapter(Context context, List<GuidanceItem> guideItems) {
        this.context = context;
        this.guideItems = guideItems;
        if (guideItems != null && guideItems.size() > 0) {
            guideViews = new FrameLayout[this.guideItems.size()];
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return guideItems == null ? 0 : guideItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Any missing state, or a position outside either the slot array or the item list, yields
        // null rather than an exception.
        if (guideViews == null || position >= guideViews.length || position < 0 || context == null || guideItems == null || position >= guideItems.size()) {
            return null;
        }
        GuidanceItem item = guideItems.get(position);
        if (item == null) {
            return null;
        }
        // A view already in the slot is re-added as it is, without rebinding its text or icon.
        FrameLayout view = guideViews[position];
        if (view != null) {
            container.addView(view);
        } else {
            // Inflated with attachToRoot false and then added explicitly, so the container gets
            // the view exactly once.
            view = (FrameLayout) LayoutInflater.from(context).inflate(
                    R.layout.layout_guide_item, container, false);
            container.addView(view);
            // Init page view here
            TextView title = view.findViewById(R.id.tv_title);
            TextView desc = view.findViewById(R.id.tv_desc);
            ImageView guide = view.findViewById(R.id.iv_guide);
            title.setText(item.getTitle());
            desc.setText(item.getDesc());
            guide.setImageResource(item.getIconRes());
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
