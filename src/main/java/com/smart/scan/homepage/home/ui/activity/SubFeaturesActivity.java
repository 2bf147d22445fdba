/*
 * Shows a vertical list of sub-features for one feature entry, which arrives as a JSON string
 * extra. launch serializes the entry and opens this route. onCreate injects the extras, parses the
 * JSON back into featuresInfo and hands its sub-features to bindFeatures. bindFeatures builds the
 * list adapter. Each tapped row goes through onItemClicked to AdEntityHelper, which receives the
 * tapped feature with the parent entry's tab type copied onto it.
 */
package com.smart.scan.homepage.home.ui.activity;

import router.ServiceRouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.service.data.WlbEvent;
import com.smart.scan.R;
import com.smart.scan.databinding.ActivitySubfeaturesBinding;
import com.smart.scan.homepage.home.bean.Feature;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.route.Router;

import app.ads.AdEntityHelper;

import appcontext.AppContextHolder;

import app.util4.ClickGuard;
import app.util4.GsonUtils;
import app.util4.StatusBarHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/ar/activity/subFeatures", name = "二级功能页面")
public class SubFeaturesActivity extends ImmersiveActivity {
    /**
     * Shared by launch and the extras injector, so both sides read and write the same intent key.
     */
    public static final String KEY_USE_RES = "key_use_res";
    public ActivitySubfeaturesBinding binding;
    @Autowired(name = "deeplink_object_key")
    public String deeplinkObject;
    public BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder> adapter;
    @Autowired(name = KEY_USE_RES)
    public String useRes;

    /**
     * The entity travels as JSON under deeplink_object_key and is parsed again in onCreate. When
     * useRes is "1", rows use each item's local resource id instead of loading its icon.
     */
    public static void launch(FeaturesInfoEntity featuresInfoEntity, String useRes, String checkVip) {
        Map<String, String> params = new HashMap<>();
        params.put("deeplink_object_key", GsonUtils.convert2Json(featuresInfoEntity));
        params.put(KEY_USE_RES, useRes);
        params.put("key_check_vip", checkVip);
        Router.openActivityUrl("/ar/activity/subFeatures", params);
    }

    /**
     * Rapid repeat taps and positions outside the list are dropped before anything is handled.
     */
    private void onItemClicked(List<FeaturesInfoEntity> datas, BaseQuickAdapter adapter, View view, int position) {
        if (ClickGuard.isFastClick()) return;
        if (datas == null || datas.size() <= 0 || position < 0 || position >= datas.size()) {
            return;
        }
        Feature feature = datas.get(position);
        if (feature != null) {
            // Tapped features take the parent entry's tab type, and the click event uses it as its
            // page name.
            if (this.featuresInfo != null) {
                feature.setTabType(this.featuresInfo.getTabType());
            }
            AdEntityHelper.handleAdClick(feature, this, new WlbEvent.WlbEventBuilder("click").withType(feature.getStatisticsType()).withPageName(feature.getTabType()).build(), feature.getStatisticsType());
        }
    }

    public final void onEmpty() {
    }

    /**
     * Action 0 creates and attaches a new adapter, and 1 swaps the data on the existing adapter.
     * Action 1 does nothing if no adapter exists yet. Any other action only calls onEmpty. A null
     * or empty list also calls onEmpty, but execution continues, so action 0 still builds an
     * adapter over that list.
     */
    public final void bindFeatures(List<FeaturesInfoEntity> features, int action) {
        if (features == null || features.size() == 0) {
            onEmpty();
        }
        if (action == 0) {
            (adapter = new BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(R.layout.view_subfeatures_item, features) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, FeaturesInfoEntity item) {
                    ImageView iv = helper.getView(R.id.iv_icon);
                    // Icon source in priority order: local resource when useRes is "1", then the
                    // icon loaded with a default placeholder, then the default drawable alone.
                    if (TextUtils.equals(useRes, "1")) {
                        helper.setImageResource(R.id.iv_icon, item.getResId());
                    } else if (item.getIcon() != null) {
                        Glide.with(AppContextHolder.getContext()).load(item.getIcon()).placeholder(R.drawable.home_subfeature_default).into(iv);
                    } else {
                        helper.setImageResource(R.id.iv_icon, R.drawable.home_subfeature_default);
                    }

                    // Missing title or description text shows as "--" rather than an empty view.
                    helper.setText(R.id.tv_title, item.getTitle() != null ? item.getTitle() : "--");
                    helper.setText(R.id.tv_desc, item.getDesc() != null ? item.getDesc() : "--");

                    // An unavailable item shows the upcoming badge, and its corner badge is not
                    // evaluated.
                    if (!item.isAvailable()) {
                        helper.setImageResource(R.id.iv_upcoming, R.drawable.home_upcoming);
                        helper.setVisible(R.id.iv_upcoming, true);
                    } else {
                        helper.setVisible(R.id.iv_upcoming, false);
                        // A corner value that maps to 0, such as an unknown label, hides the
                        // corner badge.
                        if (item.getCorner() != null && getCornerRes(SubFeaturesActivity.this, item.getCorner()) != 0) {
                            helper.setImageResource(R.id.iv_corner, getCornerRes(SubFeaturesActivity.this, item.getCorner()));
                            helper.setVisible(R.id.iv_corner, true);
                        } else {
                            helper.setVisible(R.id.iv_corner, false);
                        }
                    }
                    if (helper.getLayoutPosition() == features.size()) {
                        helper.setVisible(R.id.bottom_line, false);
                    }
                }
            }).setOnItemClickListener((adapter, view, position) -> {
                onItemClicked(features, adapter, view, position);
            });
            // Requires binding, which onCreate sets before the first call.
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
            binding.recyclerView.setAdapter(adapter);
        } else if (action == 1) {
            if (this.adapter != null)
                this.adapter.setNewData(features);
        } else {
            onEmpty();
        }
    }

    /**
     * Matching is exact and case-sensitive. "HOT" and "NEW" map to drawables, while "hot", null,
     * empty or any other text map to 0, meaning no corner.
     */
    public final int mapCornerToRes(String corner) {

        if (TextUtils.isEmpty(corner)) {
            return 0;
        } else if (corner.equals("HOT")) {
            return R.drawable.home_corner_hot;
        } else if (corner.equals("NEW")) {
            return R.drawable.home_corner_new;
        }

        return 0;
    }

    /**
     * Static form used from the anonymous adapter; it delegates to mapCornerToRes on the given
     * activity.
     */
    public static int getCornerRes(SubFeaturesActivity activity, String corner) {
        return activity.mapCornerToRes(corner);
    }

    /**
     * Set in onCreate from the parsed extra. If parsing yields null, no list is bound and the
     * click handler skips copying the tab type.
     */
    public FeaturesInfoEntity featuresInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so the base class's creation already sees the flag as
        // false.
        this.immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        // Must run before the deeplinkObject field is parsed below, otherwise the field still
        // holds its default.
        ServiceRouter.getInstance().inject(this);
        setTranslucentStatusBar();
        StatusBarHelper.setStatusBarMode(this, false);
        // The binding has to exist before bindFeatures touches binding.recyclerView.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subfeatures);
        featuresInfo = GsonUtils.fromJson(deeplinkObject, FeaturesInfoEntity.class);
        if (featuresInfo != null) {
            bindFeatures(featuresInfo.getSubFeatures(), 0);
        }
    }
}
