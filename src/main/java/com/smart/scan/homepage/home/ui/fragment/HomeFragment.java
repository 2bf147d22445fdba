/*
 * Shows the home page: a top banner carousel and a RecyclerView of feature rows driven by
 * FunctionAdapter, both filled from HomeInfoManager. onCreateView finds the views. onViewCreated
 * registers for EventBus, binds the current home info and wires the placeholder click. setHomeInfo
 * creates the adapter, so refreshFunctions and reportVisibleBanner do nothing until it has
 * received valid info. A login change reloads banners and rows from HomeInfoManager on the main
 * thread. Banner impressions are reported when the fragment resumes while marked visible, or when
 * setUserVisibleHint marks it visible.
 */
package com.smart.scan.homepage.home.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lib.service.data.WlbEvent;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.adapter.FunctionAdapter;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import app.ads.BannerUtils;
import app.ads.AdEntityHelper;

import appcontext.AppContextHolder;

import java.util.List;

import event.LoginChangedEvent;

import app.util.ListUtils;
import app.util4.ViewUtils;
import app.util4.ClickGuard;

import home.HomeInfoManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.service.EventBusHelper;

/**
 * Description : 首页
 */
public class HomeFragment extends Fragment {

    /**
     * Top carousel; refreshBanners checks it for null before using it.
     */
    public Banner banner;
    public View placeholderView;

    public RecyclerView recyclerView;
    /**
     * Replaced each time the adapter is attached to a list view; reportVisibleBanner uses it to
     * find the selected row's view.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Created once, on the first valid home info, and kept when the view is recreated; null until
     * then.
     */
    public FunctionAdapter adapter;

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        banner = view.findViewById(R.id.banner_top_right);
        placeholderView = view.findViewById(R.id.vg_top_placeholder);
        recyclerView = view.findViewById(R.id.rv_tools_group);
        return view;
    }

    @Override
    public void onDestroy() {
        // Balances the register call made in onViewCreated.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginChanged(LoginChangedEvent event) {
        // Skips events that arrive while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        refreshBanners();
        refreshFunctions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only reports when the visible hint is true, so a page that resumes while its hint is
        // false sends no impression.
        if (getUserVisibleHint()) {
            reportVisibleBanner();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        setHomeInfo(HomeInfoManager.getHomeInfo());
        placeholderView.setOnClickListener(HomeFragment::onPlaceholderClick);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reportVisibleBanner();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setHomeInfo(HomeInfoEntity homeInfo) {
        // Null or invalid info leaves the current rows and banner untouched.
        if (homeInfo == null || !homeInfo.valid()) {
            return;
        }
        // The adapter is created once, on the first valid entry. Each new list view gets its own
        // layout manager and the adapter. Later calls only swap the data.
        if (adapter == null) {
            adapter = new FunctionAdapter(getActivity());
        }
        // True on the first call and after the view is recreated, because the new RecyclerView has
        // no adapter yet.
        if (recyclerView.getAdapter() != adapter) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        adapter.updateData(homeInfo);
        adapter.notifyDataSetChanged();
        // Banners are read from HomeInfoManager, not from homeInfo.
        refreshBanners();
    }

    public final void reportVisibleBanner() {
        // Returns early while no adapter exists or while its selected position is negative.
        if (adapter == null || adapter.getSelectedPosition() < 0) {
            return;
        }
        // Looks up the view of the selected row; if there is none, nothing is reported.
        View itemView = ViewUtils.findViewByPosition(layoutManager, adapter.getSelectedPosition());
        if (itemView == null || recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.reportBannerShow();
        }
    }

    private void onBannerClicked(List<BannersInfoEntity> banners, int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Rejects a position outside the list that refreshBanners captured.
        if (position < 0 || position >= banners.size()) {
            return;
        }
        final BannersInfoEntity bean = banners.get(position);
        if (bean == null) {
            return;
        }
        // Tags the entry with the home tab and hands it to the shared ad click handler, together
        // with a toprightbanner click event built from its click position and link.
        bean.setTabType("home");
        AdEntityHelper.handleAdClickEvent(bean, getActivity(),
                new WlbEvent.WlbEventBuilder("click").withType("toprightbanner")
                        .withPageName("home").withPosition(bean.getClickEvent())
                        .withColumn1(bean.getLink()).build());
    }

    public final void refreshBanners() {
        if (banner == null) {
            return;
        }
        final List<BannersInfoEntity> banners = HomeInfoManager.getHomeEntries();
        // A null or empty list hides the carousel instead of showing an empty one.
        if (ListUtils.isEmpty(banners)) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setBannerStyle(0);
        banner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (imageView == null) {
                    return;
                }
                // Loads through the application context, so the request is not tied to this
                // fragment's lifecycle; the transparent placeholder shows until the image arrives.
                Glide.with(AppContextHolder.getContext())
                        .load(path)
                        .placeholder(R.drawable.transparent)
                        .into(imageView);
            }
        });
        // The listener captures the same list whose images are set below, so a click position
        // indexes the entry that was shown.
        banner.setOnBannerListener(position -> onBannerClicked(banners, position));
        // Auto-advance interval in milliseconds.
        banner.setDelayTime(3000);
        banner.setImages(BannerUtils.toImageList(banners));
        banner.start();
    }

    public final void refreshFunctions() {
        if (adapter != null) {
            // Re-reads home info from HomeInfoManager without the validity check that setHomeInfo
            // applies, and runs only once the adapter exists.
            adapter.updateData(HomeInfoManager.getHomeInfo());
            adapter.notifyDataSetChanged();
        }
    }

    public static void onPlaceholderClick(View view) {
    }
}
