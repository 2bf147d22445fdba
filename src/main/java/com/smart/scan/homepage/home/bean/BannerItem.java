/*
 * Plain holder for one list row: the list builders set type and fill only the content field that
 * row needs, leaving the rest null, and useLocal decides which icon source the row reads.
 */
package com.smart.scan.homepage.home.bean;

import java.util.List;

/**
 * One row of a home, tool or tutorial list: its view type and what that row shows (banners,
 * a group of features, or the VIP entry); useLocal picks bundled icons over icon URLs.
 */
public class BannerItem {
    public int type;
    public boolean useLocal;
    public List<BannersInfoEntity> banners;
    // the row's entries; the home list builders fill it (features, in display order)
    public List<Object> items;
    public List<FeaturesInfoEntity> features;
    public VipEntryData vipEntryData;
}
