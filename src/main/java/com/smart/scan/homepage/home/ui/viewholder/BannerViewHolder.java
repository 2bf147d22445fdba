/*
 * Binds a BannerItem to a carousel row, tracks which page is showing and reports clicks and
 * impressions for it. bind stores the banner list, loads images from local resources or URLs and
 * starts auto-play. A page change listener keeps position up to date. reportBannerShow, which
 * HomeFragment calls for the selected row, sends a show event for the entry at that position.
 * Clicks go through the shared ad click handler and are tagged with the holder's tabType.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lib.service.data.WlbEvent;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import app.service.ServiceLocator;

import com.smart.scan.homepage.home.bean.BannerItem;

import app.ads.BannerUtils;
import app.ads.AdEntityHelper;

import java.util.List;

import app.util.ListUtils;
import app.util4.ClickGuard;

import org.jetbrains.annotations.NotNull;

/**
 * Description : Banner
 */
public class BannerViewHolder extends IViewHolder {

    /**
     * Page auto-advance interval in milliseconds.
     */
    public static final int AUTO_PLAY_DELAY = 4000;

    public Banner bannerView;
    public List<BannersInfoEntity> banners;
    /**
     * Index of the page last selected in the carousel; it starts at 0, so an impression reported
     * before any page change is for the first entry.
     */
    public int position;

    public BannerViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        bannerView = (Banner) itemView.findViewById(R.id.top_banner);
    }

    /**
     * 指定当前选中位置
     *
     * @param position 选中位置
     */
    public static void setCurrentPosition(BannerViewHolder viewHolder, int position) {
        viewHolder.position = position;
    }

    private void onBannerClick(int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // A later bind can replace the list, so the position is checked against the current list.
        if (banners == null || position >= banners.size() || position < 0) {
            return;
        }
        BannersInfoEntity bean = banners.get(position);
        if (bean == null) {
            return;
        }
        // Copies this holder's tabType onto the entry and uses it as the event page name, so the
        // click is attributed to the tab that owns the row.
        bean.setTabType(this.tabType);
        AdEntityHelper.handleAdClickEvent(bean, activity,
                new WlbEvent.WlbEventBuilder("click")
                        .withType("banner")
                        .withPageName(this.tabType)
                        .withPosition(bean.getClickEvent())
                        .withColumn1(bean.getLink()).build());
    }

    public void reportBannerShow() {
        if (bannerView == null || ListUtils.isEmpty(banners)) {
            return;
        }
        // A position left over from a longer list is ignored rather than reported.
        if (position < 0 || position >= banners.size()) {
            return;
        }
        final BannersInfoEntity bean = banners.get(position);
        if (bean == null) {
            return;
        }
        // The position field carries the entry's statistics type, while the click event carries
        // its click event value.
        WlbEvent event = new WlbEvent.WlbEventBuilder("show").withType("banner")
                .withPageName(this.tabType).withPosition(bean.getStatisticsType())
                .withColumn1(bean.getLink()).build();
        ServiceLocator.getStatisticsService().sendEvent(event);
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof BannerItem)) {
            return;
        }
        BannerItem bannerBean = (BannerItem) data;
        // Stored before the empty check, so an empty item clears the list and later reports and
        // clicks do nothing, while the carousel keeps its old images.
        banners = bannerBean.banners;
        if (banners == null || banners.size() == 0) {
            return;
        }
        bannerView.setBannerStyle(0);
        bannerView.setImageLoader(new GlideImageLoader());
        // useLocal selects bundled resource ids instead of remote URLs; GlideImageLoader loads
        // either kind.
        bannerView.setImages(bannerBean.useLocal ? BannerUtils.toResIds(banners)
                : BannerUtils.toImageUrls(banners));
        bannerView.setDelayTime(AUTO_PLAY_DELAY);
        bannerView.setOnBannerListener(BannerViewHolder.this::onBannerClick);
        bannerView.start();
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps position in step with the visible page for reportBannerShow.
                setCurrentPosition(BannerViewHolder.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Banner 图片加载器
     */
    public static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Shows the banner placeholder drawable until the image has loaded.
            Glide.with(context)
                    .load(path)
                    .placeholder(R.drawable.icon_banner_vip)
                    .into(imageView);
        }
    }
}
