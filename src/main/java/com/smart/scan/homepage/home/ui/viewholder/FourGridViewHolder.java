/*
 * Fills a row of four fixed tool slots from the feature list of a BannerItem. The constructor
 * finds the title and icon inside each of the tool_1 to tool_4 views. bind passes the first four
 * entries to bindTool. A click on a slot opens its feature through IViewHolder.openFeature.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import appcontext.AppContextHolder;

import com.smart.scan.homepage.home.bean.BannerItem;

import java.util.List;

public class FourGridViewHolder extends IViewHolder {

    //标题
    public TextView[] titleViews = new TextView[4];

    //图标
    public ImageView[] iconViews = new ImageView[4];

    /**
     * Slot containers; the three arrays share an index, so the title and icon of slot i sit inside
     * toolViews[i].
     */
    public View[] toolViews = new View[4];

    public FourGridViewHolder(@NonNull View itemView) {
        super(itemView);
        toolViews[0] = itemView.findViewById(R.id.tool_1);
        // If a slot view is missing, its title and icon entries stay null.
        if (toolViews[0] != null) {
            titleViews[0] = toolViews[0].findViewById(R.id.tv_title);
            iconViews[0] = toolViews[0].findViewById(R.id.iv_icon);
        }
        toolViews[1] = itemView.findViewById(R.id.tool_2);
        if (toolViews[1] != null) {
            titleViews[1] = toolViews[1].findViewById(R.id.tv_title);
            iconViews[1] = toolViews[1].findViewById(R.id.iv_icon);
        }
        toolViews[2] = itemView.findViewById(R.id.tool_3);
        if (toolViews[2] != null) {
            titleViews[2] = toolViews[2].findViewById(R.id.tv_title);
            iconViews[2] = toolViews[2].findViewById(R.id.iv_icon);
        }
        toolViews[3] = itemView.findViewById(R.id.tool_4);
        if (toolViews[3] != null) {
            titleViews[3] = toolViews[3].findViewById(R.id.tv_title);
            iconViews[3] = toolViews[3].findViewById(R.id.iv_icon);
        }
    }

    private void onToolClick(FeaturesInfoEntity entity, boolean useRes, View view) {
        openFeature(entity, useRes);
    }

    public final void bindTool(int index, FeaturesInfoEntity entity, boolean useRes) {
        // A null entry leaves the slot as it was last bound.
        if (entity == null) {
            return;
        }
        // A null title is shown as "--".
        titleViews[index].setText(entity.getTitle() == null ? "--" : entity.getTitle());
        // useRes selects a bundled resource icon; otherwise the remote icon is loaded, and the
        // default tool drawable is used when the icon is null.
        if (useRes) {
            iconViews[index].setImageResource(entity.getResId());
        } else {
            if (entity.getIcon() != null) {
                Glide.with(AppContextHolder.getContext())
                        .load(entity.getIcon())
                        .placeholder(R.drawable.home_tools_default)
                        .into(iconViews[index]);
            } else {
                iconViews[index].setImageResource(R.drawable.home_tools_default);
            }
        }
        // The listener captures this entity and flag, so binding the slot again replaces them.
        toolViews[index].setOnClickListener(layoutTool -> FourGridViewHolder.this
                .onToolClick(entity, useRes, layoutTool));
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
        // Only the first four entries are shown; with two entries, slots 2 and 3 are not rebound
        // and keep what they showed before.
        for (int index = 0; index < 4; ++index) {
            if (index < list.size()) {
                bindTool(index, list.get(index), item.useLocal);
            }
        }
    }
}
