/*
 * Turns a flat list of mixed objects into RecyclerView rows for the tool tab. setEntities checks
 * the home info, clears the items and calls the onEntityBound hook, which subclasses use to fill
 * items, for example with addBanners and grouped features. resolveViewType picks a row type from
 * each item's class, and onCreateViewHolder inflates the matching holder. bannerIndex records
 * where the banner landed so the fragment can find it for exposure tracking. groupByCategory
 * reorders a feature list in place before it is added.
 */
package com.smart.scan.homepage.tool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.LineViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryOneImgViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;

import com.smart.scan.homepage.home.bean.BannerItem;
import com.smart.scan.homepage.home.bean.LineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import home.HomeInfoManager;

public abstract class CommonToolAdapter extends RecyclerView.Adapter<IViewHolder> {
    public FragmentActivity activity;
    /**
     * Holds BannerItem rows, String group titles, LineItem separators, and any other object, which
     * is shown as a normal row.
     */
    public final ArrayList<Object> items;

    /**
     * Stays -1 until addBanners adds a banner.
     */
    public int bannerIndex = -1;
    public CommonToolAdapter(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * 创建头部 ViewHolder
     */
    @NonNull
    public abstract IViewHolder createHeaderViewHolder(@NonNull ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The extra position counted by getItemCount falls here and gets nothing bound.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object entity = items.get(position);
        if (entity == null) {
            return;
        }
        holder.bind(entity);
    }

    @Override
    public int getItemCount() {
        // The count is one more than the item list. resolveViewType gives that last position
        // TYPE_NORMAL, so it becomes an unbound normal row.
        return items.size() + 1;
    }

    public void setEntities(HomeInfoEntity infoEntity, ToolInfoEntity toolInfoEntity) {
        // Null or invalid home info leaves the current items as they are, instead of clearing the
        // list.
        if (infoEntity == null || !infoEntity.valid()) {
            return;
        }
        items.clear();
        onEntityBound(infoEntity, toolInfoEntity);
    }

    public void onEntityBound(HomeInfoEntity infoEntity, ToolInfoEntity toolInfoEntity) {
    }

    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IViewHolder viewHolder;
        // resolveViewType only returns TYPE_HEADER when a BannerItem carries type 0; the VIP entry
        // types can likewise only come from a BannerItem's type field.
        if (viewType == TYPE_HEADER) {
            viewHolder = createHeaderViewHolder(parent);
        } else if (viewType == TYPE_BANNER) {
            viewHolder = new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == TYPE_VIP_ENTRY) {
            viewHolder = new VipEntryViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_vip_entry, parent, false));
        } else if (viewType == TYPE_VIP_ENTRY_ONE_IMG) {
            viewHolder = new VipEntryOneImgViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_vip_entry_one_img, parent, false));
        } else if (viewType == TYPE_TITLE) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_item, parent, false));
        } else if (viewType == TYPE_LINE) {
            viewHolder = new LineViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_line_item, parent, false));
        } else {
            //普通item
            viewHolder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }
        // Every holder gets the activity and the "tool" tab type, whatever its row type.
        viewHolder.setActivity(activity);
        viewHolder.setTabType("tool");
        return viewHolder;
    }

    public void addBanners(HomeInfoEntity infoEntity) {
        List<BannersInfoEntity> banners = HomeInfoManager.getBanners();
        // With no banners, nothing is added and bannerIndex is left as it was.
        if (banners != null && banners.size() != 0) {
            BannerItem bannerItem = new BannerItem();
            bannerItem.banners = banners;
            bannerItem.type = TYPE_BANNER;
            bannerItem.useLocal = infoEntity.isUseLocal();
            items.add(bannerItem);
            // For example, with two items already present, the banner goes to index 2, bannerIndex
            // becomes 2, and the placeholder lands at 3.
            bannerIndex = items.size() - 1;
            // 横幅后面的占位项
            items.add(new Object());
        }
    }

    public final int resolveViewType(int position) {
        if (position < 0 || position >= items.size()) {
            return TYPE_NORMAL;
        }
        if (items.get(position) instanceof BannerItem) {
            return ((BannerItem) items.get(position)).type;
        }
        // 字符串作为分组标题，返回分组标题类型
        if (items.get(position) instanceof String) {
            return TYPE_TITLE;
        }
        // 设置一条线
        if (items.get(position) instanceof LineItem) {
            return TYPE_LINE;
        }
        return TYPE_NORMAL;
    }

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TITLE = 6;
    public static final int TYPE_BANNER = 2;

    public static final int TYPE_VIP_ENTRY = 13;
    public static final int TYPE_VIP_ENTRY_ONE_IMG = 18;

    public static final int TYPE_LINE = 17;


    public static final int TYPE_NORMAL = 1;
    public int getBannerIndex() {
        return bannerIndex;
    }
    /**
     * Makes features of the same category contiguous while keeping each category's first
     * appearance order. For example, categories A, B, A, "", B come out as A, A, B, B, "".
     */
    public void groupByCategory(List<FeaturesInfoEntity> featureLists) {
        if (featureLists == null || featureLists.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        Map<String, List<FeaturesInfoEntity>> map = new HashMap<>();

        for (int i = 0; i < featureLists.size(); i++) {
            FeaturesInfoEntity featureItem = featureLists.get(i);
            // A null category and an empty category share the "" group.
            String key = TextUtils.isEmpty(featureItem.getCategory()) ? "" : featureItem.getCategory();

            if (!titles.contains(key)) {
                titles.add(key);
            }
            List<FeaturesInfoEntity> list;
            if ((list = map.get(key)) == null) {
                list = new ArrayList<>();
            }
            list.add(featureItem);
            map.put(key, list);
        }

        List<FeaturesInfoEntity> tempList = new ArrayList<>();
        for (String s : titles) {
            List<FeaturesInfoEntity> list = map.get(s);
            if (list != null && !list.isEmpty()) {
                tempList.addAll(list);
            }
        }
        // The caller's list itself is rewritten, so any reference to it sees the new order.
        featureLists.clear();
        featureLists.addAll(tempList);
    }
}
