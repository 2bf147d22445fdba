/*
 * Binds a row of two large tool cards from a BannerItem. Its items list supplies up to two
 * FeaturesInfoEntity entries. bind hands each entry to bindItem with its slot index 0 or 1.
 * bindItem clears the slot, shows only a background through bindBackgroundOnly, or fills the whole
 * card through bindContent, then wires a click to openFeature. The banner's useLocal flag decides
 * whether images come from resource IDs on the entity or from URLs loaded with Glide.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import appcontext.AppContextHolder;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import com.smart.scan.homepage.home.bean.BannerItem;

import java.util.List;

/**
 * 大宫格ViewHolder
 * 显示两个大宫格工具
 */
public class ToolGridBigViewHolder extends IViewHolder {

    /**
     * Parallel arrays indexed by slot: index 0 holds the views of the card under tool_one and
     * index 1 those of the card under tool_two.
     */
    public TextView[] titleViews = new TextView[2];
    public TextView[] descViews = new TextView[2];
    public ImageView[] iconViews = new ImageView[2];
    public View[] cardViews = new View[2];
    public ImageView[] bgViews = new ImageView[2];

    /**
     * Children are looked up inside each card, not in itemView, because both cards reuse the same
     * child ids; binding reads these entries directly, so the layout is expected to contain both
     * cards.
     */
    public ToolGridBigViewHolder(@NonNull View itemView) {
        super(itemView);
        cardViews[0] = itemView.findViewById(R.id.tool_one);
        if(cardViews[0]!=null){
            titleViews[0] = cardViews[0].findViewById(R.id.tv_title);
            descViews[0] = cardViews[0].findViewById(R.id.tv_desc);
            iconViews[0] = cardViews[0].findViewById(R.id.iv_icon);
            bgViews[0] = cardViews[0].findViewById(R.id.iv_bg);
        }
        cardViews[1] = itemView.findViewById(R.id.tool_two);
        if (cardViews[1] != null) {
            titleViews[1] = cardViews[1].findViewById(R.id.tv_title);
            descViews[1] = cardViews[1].findViewById(R.id.tv_desc);
            iconViews[1] = cardViews[1].findViewById(R.id.iv_icon);
            bgViews[1] = cardViews[1].findViewById(R.id.iv_bg);
        }
    }

    /**
     * Anything that is not a BannerItem is ignored. Only the first two entries are shown: a
     * one-entry list fills slot 0 and clears slot 1, a null or empty list clears both, and later
     * entries are dropped.
     */
    @Override
    public void bind(Object item) {
        if (!(item instanceof BannerItem)) {
            return;
        }

        BannerItem bannerItem = (BannerItem) item;
        // true selects the resource IDs stored on each entity; false selects the icon and
        // background URLs.
        boolean isEnableStyle = bannerItem.useLocal;

        List<FeaturesInfoEntity> items = (List) bannerItem.items;
        if (items == null || items.size() == 0) {
            bindItem(0, null, false);
            bindItem(1, null, false);
        } else {
            bindItem(0, items.get(0), isEnableStyle);
            if (items.size() > 1) {
                bindItem(1, items.get(1), isEnableStyle);
            } else {
                bindItem(1, null, false);
            }
        }
    }

    private void onCardClick(FeaturesInfoEntity item, boolean isEnable, View v) {
        openFeature(item, isEnable);
    }

    /**
     * 根据索引获取背景drawable资源ID
     * @param index 索引(0或1)
     * @return 对应的背景drawable资源ID
     */
    public final int getBgDrawableRes(int index) {
        // Index 1 gets the second default background and every other index, including 0, gets the
        // first; it is used as the Glide placeholder or when no background URL is given.
        return index == 1 ? R.drawable.icon_big_func_bg_2 : R.drawable.icon_big_func_bg_1;
    }

    /**
     * 绑定背景图（仅用于图标为空但背景图不为空的情况）
     * @param index 索引
     * @param item 功能项数据
     */
    public final void bindBackgroundOnly(int index, FeaturesInfoEntity item, boolean isEnable) {
        // 加载背景图资源
        if (isEnable) {
            bgViews[index].setImageResource(item.getBgImageResId());
        } else {
            int offlineBgRes = getBgDrawableRes(index);
            if (item.getBgImage() != null) {
                Glide.with(AppContextHolder.getContext())
                        .load(item.getBgImage())
                        .placeholder(offlineBgRes)
                        .into(bgViews[index]);
            } else {
                bgViews[index].setImageResource(offlineBgRes);
            }
        }
        // 隐藏标题、描述和图标
        titleViews[index].setVisibility(View.GONE);
        descViews[index].setVisibility(View.GONE);
        iconViews[index].setVisibility(View.GONE);
    }

    /**
     * Binds one slot; index must be 0 or 1 to match the arrays.
     */
    public final void bindItem(int index, FeaturesInfoEntity item, boolean isEnable) {
        // A null item clears the text, icon, background and click listener of the card.
        if (item == null) {
            titleViews[index].setText("");
            descViews[index].setText("");
            // Clearing the Glide request before nulling the drawable cancels any load still
            // running for this view, so a late result from an earlier binding cannot repaint the
            // emptied slot.
            Glide.with(AppContextHolder.getContext()).clear(iconViews[index]);
            iconViews[index].setImageDrawable(null);
            Glide.with(AppContextHolder.getContext()).clear(bgViews[index]);
            bgViews[index].setImageDrawable(null);
            cardViews[index].setOnClickListener(null);
            return;
        }

        // 判断是否需要仅显示背景图：图标为空，但背景图不为空
        boolean isBackgroundOnly = TextUtils.isEmpty(item.getIcon())
                && !TextUtils.isEmpty(item.getBgImage());

        // Example: an icon that is null or empty together with a background URL gives
        // background-only; any non-empty icon goes to bindContent, even without a background.
        if (isBackgroundOnly) {
            bindBackgroundOnly(index, item, isEnable);
        } else {
            bindContent(index, item, isEnable);
        }

        // The listener is replaced on every bind and captures this entity and style flag, so a
        // reused holder opens the feature it currently shows.
        cardViews[index].setOnClickListener(v -> {
            onCardClick(item, isEnable, v);
        });
    }

    /**
     * After the background, title, description and icon are set VISIBLE explicitly, because an
     * earlier background-only binding of this reused holder may have left them GONE.
     */
    public final void bindContent(int index ,FeaturesInfoEntity item , boolean isEnable) {
        // 加载背景图资源
        if (isEnable) {
            bgViews[index].setImageResource(item.getBgImageResId());
        } else {
            // 加载网络背景图，未加载时使用视图内置默认bg
            int offlineBgRes = getBgDrawableRes(index);
            if (item.getBgImage() != null) {
                Glide.with(AppContextHolder.getContext())
                        .load(item.getBgImage())
                        .placeholder(offlineBgRes)
                        .into(bgViews[index]);
            } else {
                bgViews[index].setImageResource(offlineBgRes);
            }
        }

        // 显示标题和描述
        titleViews[index].setVisibility(View.VISIBLE);
        descViews[index].setVisibility(View.VISIBLE);
        iconViews[index].setVisibility(View.VISIBLE);
        // A missing title shows "--", while a missing description shows empty text.
        titleViews[index].setText(item.getTitle() != null ? item.getTitle() : "--");
        descViews[index].setText(item.getDesc() != null ? item.getDesc() : "");

        // 加载图标
        if (isEnable) {
            // The icon follows the same style switch as the background: a local resource ID, or a
            // URL with home_tools_default as placeholder and as the image when no URL exists.
            iconViews[index].setImageResource(item.getResId());
        } else {
            if (item.getIcon() != null) {
                Glide.with(AppContextHolder.getContext())
                        .load(item.getIcon())
                        .placeholder(R.drawable.home_tools_default)
                        .into(iconViews[index]);
            } else {
                iconViews[index].setImageResource(R.drawable.home_tools_default);
            }
        }
    }
}
