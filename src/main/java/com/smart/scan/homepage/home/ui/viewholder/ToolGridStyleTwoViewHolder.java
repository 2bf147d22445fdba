/*
 * Binds a row of two tool cards from the first two FeaturesInfoEntity entries of a BannerItem.
 * Each card shows a title, a description, an icon and an optional corner badge. bind routes each
 * slot to bindContent, which either fills the slot or clears it. The banner's useLocal flag picks
 * local resource IDs over URLs loaded with Glide. Both the card and its inner shadow_layout open
 * the same feature through openFeature.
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
 * 工具宫格ViewHolder：标题文字 + 描述文字 + 图标 + 角标
 */
public class ToolGridStyleTwoViewHolder extends IViewHolder {

    public TextView[] titleViews = new TextView[2];
    public TextView[] descViews = new TextView[2];
    public ImageView[] iconViews = new ImageView[2];
    public View[] cardViews = new View[2];
    /**
     * Corner badge per slot, shown only when the entity's corner key resolves to a nonzero
     * drawable.
     */
    public ImageView[] cornerViews = new ImageView[2];

    /**
     * Cards come from tool_one and tool_two; children are found inside each card because the child
     * ids repeat in both.
     */
    public ToolGridStyleTwoViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        cardViews[0] = itemView.findViewById(R.id.tool_one);
        if(cardViews[0]!=null){
            titleViews[0] = cardViews[0].findViewById(R.id.tv_title);
            descViews[0] = cardViews[0].findViewById(R.id.tv_desc);
            iconViews[0] = cardViews[0].findViewById(R.id.iv_icon);
            cornerViews[0] = cardViews[0].findViewById(R.id.iv_corner);
        }
        cardViews[1] = itemView.findViewById(R.id.tool_two);
        if(cardViews[1]!=null){
            titleViews[1] = cardViews[1].findViewById(R.id.tv_title);
            descViews[1] = cardViews[1].findViewById(R.id.tv_desc);
            iconViews[1] = cardViews[1].findViewById(R.id.iv_icon);
            cornerViews[1] = cardViews[1].findViewById(R.id.iv_corner);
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
            bindContent(0, null, false);
            bindContent(1, null, false);
        } else {
            bindContent(0, items.get(0), isEnableStyle);
            if (items.size() > 1) {
                bindContent(1, items.get(1), isEnableStyle);
            } else {
                bindContent(1, null, false);
            }
        }
    }

    private void onCardClick(FeaturesInfoEntity entity, boolean isEnable, View v) {
        openFeature(entity, isEnable);
    }

    private void onShadowClick(FeaturesInfoEntity entity, boolean isEnable, View v) {
        openFeature(entity, isEnable);
    }

    /**
     * index must be 0 or 1.
     */
    public final void bindContent(int index, FeaturesInfoEntity item, boolean isEnable) {
        // A null item clears the text, icon, corner and both click listeners of the card.
        if (item != null) {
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
                    // the badge instead of loading resource 0.
                    cornerViews[index].setImageResource(getCornerDrawable(item.getCorner()));
                    cornerViews[index].setVisibility(View.VISIBLE);
                } else {
                    cornerViews[index].setVisibility(View.GONE);
                }
            } else {
                cornerViews[index].setVisibility(View.GONE);
            }
            // The inner shadow_layout and the card both get a listener calling openFeature with
            // the same entity, so a tap on either opens it; both are replaced on every bind, so a
            // reused holder opens what it currently shows.
            cardViews[index].findViewById(R.id.shadow_layout).setOnClickListener(v -> {
                onShadowClick(item, isEnable, v);
            });
            cardViews[index].setOnClickListener(v -> {
                onCardClick(item, isEnable, v);
            });
        } else {
            titleViews[index].setText("");
            descViews[index].setText("");
            // Clearing the Glide request first cancels any pending icon load, so a late result
            // cannot reappear in the emptied slot.
            Glide.with(AppContextHolder.getContext()).clear(iconViews[index]);
            iconViews[index].setImageDrawable(null);
            cornerViews[index].setVisibility(View.GONE);
            cardViews[index].findViewById(R.id.shadow_layout).setOnClickListener(null);
            cardViews[index].setOnClickListener(null);
        }
    }


}
