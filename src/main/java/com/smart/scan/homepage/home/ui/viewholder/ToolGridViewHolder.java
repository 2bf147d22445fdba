/*
 * Binds a row of two tool cards from the first two FeaturesInfoEntity entries of a BannerItem.
 * Each card shows a title, a description, an icon, an optional corner badge and an upcoming
 * marker. bind passes each slot to bindItem. bindItem either fills the slot and wires a click on
 * its ctl_tools view to openFeature, or hides the slot's shadow_layout and removes that click. The
 * banner's useLocal flag chooses local resource IDs over Glide-loaded URLs for icons.
 */
package com.smart.scan.homepage.home.ui.viewholder;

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

import org.jetbrains.annotations.NotNull;

/**
 * 工具宫格ViewHolder：标题文字 + 描述文字 + 图标 + 角标 + 即将推出标识
 */
public class ToolGridViewHolder extends IViewHolder {

    public TextView[] titleViews = new TextView[2];
    public TextView[] descViews = new TextView[2];
    public ImageView[] iconViews = new ImageView[2];
    public View[] cardViews = new View[2];
    public ImageView[] cornerViews = new ImageView[2];
    /**
     * Upcoming marker per slot, shown for entities whose isAvailable() is false.
     */
    public ImageView[] upcomingViews = new ImageView[2];

    /**
     * Children are found inside each card because tool_one and tool_two reuse the same child ids.
     */
    public ToolGridViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        cardViews[0] = itemView.findViewById(R.id.tool_one);
        if(cardViews[0]!=null){
            titleViews[0] = cardViews[0].findViewById(R.id.tv_title);
            descViews[0] = cardViews[0].findViewById(R.id.tv_desc);
            iconViews[0] = cardViews[0].findViewById(R.id.iv_icon);
            cornerViews[0] = cardViews[0].findViewById(R.id.iv_corner);
            upcomingViews[0] = cardViews[0].findViewById(R.id.iv_upcoming);
        }
        cardViews[1] = itemView.findViewById(R.id.tool_two);
        if(cardViews[1]!=null){
            titleViews[1] = cardViews[1].findViewById(R.id.tv_title);
            descViews[1] = cardViews[1].findViewById(R.id.tv_desc);
            iconViews[1] = cardViews[1].findViewById(R.id.iv_icon);
            cornerViews[1] = cardViews[1].findViewById(R.id.iv_corner);
            upcomingViews[1] = cardViews[1].findViewById(R.id.iv_upcoming);
        }
    }

    /**
     * Slot rule: a one-entry list fills slot 0 and clears slot 1, a null or empty list clears
     * both, and entries past the second are ignored.
     */
    @Override
    public void bind(Object item) {
        if (!(item instanceof BannerItem)) {
            return;
        }
        BannerItem bannerItem = (BannerItem) item;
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

    private void onCardClick(FeaturesInfoEntity entity, boolean isEnable, View v) {
        openFeature(entity, isEnable);
    }

    /**
     * index must be 0 or 1.
     */
    public final void bindItem(int index, FeaturesInfoEntity item, boolean isEnable) {
        if (item != null) {
            // Made visible again because an earlier empty binding of this reused holder may have
            // set it INVISIBLE.
            cardViews[index].findViewById(R.id.shadow_layout).setVisibility(View.VISIBLE);
            titleViews[index].setText(item.getTitle() != null ? item.getTitle() : "--");
            // Both a missing title and a missing description show "--".
            descViews[index].setText(item.getDesc() != null ? item.getDesc() : "--");
            if (isEnable) {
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
            // 加载corner图标，根据角标资源设置是否显示
            if (item.getCorner() != null) {
                // 再检查corner对应的资源是否有效，仅当资源ID不为0时才显示
                if (getCornerDrawable(item.getCorner()) != 0) {
                    // getCornerDrawable is evaluated twice with the same key; a result of 0 hides
                    // the badge rather than loading resource 0.
                    cornerViews[index].setImageResource(getCornerDrawable(item.getCorner()));
                    cornerViews[index].setVisibility(View.VISIBLE);
                } else {
                    cornerViews[index].setVisibility(View.GONE);
                }
            } else {
                cornerViews[index].setVisibility(View.GONE);
            }
            // 显示 即将推出 图标
            if (!item.isAvailable()) {
                // The marker only changes the look: the click listener below is still attached for
                // an unavailable entity.
                upcomingViews[index].setImageResource(R.drawable.home_upcoming);
                upcomingViews[index].setVisibility(View.VISIBLE);
            } else {
                upcomingViews[index].setVisibility(View.GONE);
            }
            // The listener sits on ctl_tools, not on the card, and is replaced on every bind, so a
            // reused holder opens the entity it currently shows.
            cardViews[index].findViewById(R.id.ctl_tools).setOnClickListener(v -> {
                onCardClick(item, isEnable, v);
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout; only this
            // visibility and the click change, and the text, icon and badges keep their previous
            // content.
            cardViews[index].findViewById(R.id.shadow_layout).setVisibility(View.INVISIBLE);
            cardViews[index].findViewById(R.id.ctl_tools).setOnClickListener(null);
        }
    }


}
