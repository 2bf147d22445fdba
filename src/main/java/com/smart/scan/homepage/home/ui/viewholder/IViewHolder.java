/*
 * Base class for the home list's row holders: each subclass binds one kind of data in bind.
 * setActivity and setTabType supply the hosting activity and the tab type used by clicks and
 * events. openFeature is the shared click path for feature tools. It builds a click event that
 * uses the tab as page name, then either opens the sub-feature screen or hands the entry to the ad
 * click handler.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.service.data.WlbEvent;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;

import app.service.ServiceLocator;

import app.ads.AdEntityHelper;

import java.util.List;

import app.util4.ClickGuard;
import app.util4.UrlUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Description : RecyclerView ViewHolder 基类
 */
public abstract class IViewHolder extends RecyclerView.ViewHolder {

    /**
     * Integer view type ids for the rows of the home list.
     */
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final int VIEW_TYPE_9 = 9;
    public static final int VIEW_TYPE_11 = 11;
    public static final int VIEW_TYPE_12 = 12;
    public static final int VIEW_TYPE_13 = 13;
    public static final int VIEW_TYPE_14 = 14;
    public static final int VIEW_TYPE_15 = 15;
    public static final int VIEW_TYPE_16 = 16;
    public static final int VIEW_TYPE_17 = 17;
    public static final int VIEW_TYPE_18 = 18;
    public static final int VIEW_TYPE_19 = 19;

    public FragmentActivity activity;
    /**
     * Copied onto clicked entries and used as the page name of click and show events.
     */
    public String tabType;

    public IViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * 数据绑定。
     *
     * @param data 数据
     */
    public abstract void bind(Object data);

    /**
     * Maps a corner label to a badge drawable. Matching is exact and case sensitive, so "hot", an
     * empty label or null all give 0, meaning no badge.
     */
    public int getCornerDrawable(String cornerName) {
        if (TextUtils.isEmpty(cornerName)) {
            return 0;
        } else if (cornerName.equals("HOT")) {
            return R.drawable.home_corner_hot;
        } else if (cornerName.equals("NEW")) {
            return R.drawable.home_corner_new;
        } else {
            return 0;
        }
    }

    public void openFeature(FeaturesInfoEntity entity, boolean useRes) {
        // Drops rapid repeat taps before any event is built.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (null == entity) {
            return;
        }
        List<FeaturesInfoEntity> subFeatures = entity.getSubFeatures();
        // Sets the tab on the entity itself, so the entry carries the tab into later handling.
        entity.setTabType(tabType);
        WlbEvent event = new WlbEvent.WlbEventBuilder("click")
                .withType(TextUtils.isEmpty(entity.getStatisticsType())
                        ? "" : entity.getStatisticsType())
                .withPageName(this.tabType)
                .build();
        // Entries with sub-features open SubFeaturesActivity and send the click event here. The
        // launch passes "1" when icons are local resources and the key_check_vip query value from
        // the link. Other entries go to the ad click handler, which receives the event and the
        // statistics type.
        if (subFeatures != null && subFeatures.size() > 0) {
            SubFeaturesActivity.launch(entity, useRes ? "1" : "0",
                    UrlUtils.getQueryParam(entity.getLink(), "key_check_vip"));
            ServiceLocator.getStatisticsService().sendEvent(event);
        } else {
            //跳转页面
            AdEntityHelper.handleAdClick(entity, activity, event, entity.getStatisticsType());
        }
    }
}
