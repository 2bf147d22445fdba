/*
 * Shows a category title above a grid of feature tools built from the feature list of a
 * BannerItem. bind takes the category from the first entry and passes the whole list to bindTools.
 * Each call to bindTools installs a new GridLayoutManager with columnCount columns and a new
 * adapter. Each cell shows a title, an icon and an optional description, and a click opens the
 * feature through IViewHolder.openFeature.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import appcontext.AppContextHolder;

import com.smart.scan.homepage.home.bean.BannerItem;

import java.util.List;

public class FourGridWithTitleViewHolder extends IViewHolder {

    public TextView categoryView;
    //功能视图
    public RecyclerView toolsView;
    /**
     * Defaults to 4; the constructor keeps the default when it is given zero or a negative count.
     */
    public int columnCount = 4;

    public FourGridWithTitleViewHolder(@NonNull View itemView, int columnCount) {
        super(itemView);
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
        categoryView = (TextView) itemView.findViewById(R.id.tv_category);
        toolsView = itemView.findViewById(R.id.rv_tools);
    }

    public final void bindTools(List<FeaturesInfoEntity> entityList, boolean useRes) {
        // Uses the activity set through setActivity as the layout manager's context.
        toolsView.setLayoutManager(new GridLayoutManager(this.activity, this.columnCount));
        toolsView.setAdapter(new BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
                R.layout.item_feature_top_icon_bottom_text, entityList) {

            private void onItemClick(FeaturesInfoEntity entity, boolean useRes, View itemRoot) {
                openFeature(entity, useRes);
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, FeaturesInfoEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                final ImageView ivIcon = helper.getView(R.id.iv_icon);
                if (useRes) {
                    ivIcon.setImageResource(item.getResId());
                } else {
                    // A null remote icon falls back to the default tool drawable.
                    if (item.getIcon() != null) {
                        Glide.with(AppContextHolder.getContext())
                                .load(item.getIcon())
                                .placeholder(R.drawable.home_tools_default)
                                .into(ivIcon);
                    } else {
                        ivIcon.setImageResource(R.drawable.home_tools_default);
                    }
                }
                // The description view is set only when the cell layout contains it.
                TextView titleView = helper.getView(R.id.tv_desc);
                if (titleView != null) {
                    titleView.setText(item.getDesc());
                }
                helper.getView(R.id.item_root).setOnClickListener(itemRoot ->
                        onItemClick(item, useRes, itemRoot));
            }
        });
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof BannerItem)) {
            return;
        }
        BannerItem item = (BannerItem) data;
        List<FeaturesInfoEntity> list = (List) item.items;
        if (list == null || list.size() == 0) {
            return;
        }
        boolean useRes = item.useLocal;
        // The category comes only from the first entry; the categories of the other entries are
        // not shown.
        categoryView.setText(list.get(0).getCategory());
        bindTools(list, useRes);
    }
}
