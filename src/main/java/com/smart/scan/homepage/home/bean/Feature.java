/*
 * Adds what to do when a feature is not supported, plus statistics and tab type strings, to
 * AdEntity. The strategy defaults to hiding the feature. hideWhenNotSupport is what the home
 * filters consult before dropping MEASURE entries on devices without AR.
 */
package com.smart.scan.homepage.home.bean;

import com.lib.base.annotation.NotProguard;

@NotProguard
public class Feature extends AdEntity {

    public static final int STRATEGY_HIDE_FEATURE = 1;
    public static final int STRATEGY_DOWNLOAD_APK = 2;
    /**
     * 功能不支持时的处理策略
     */
    protected int notSupportStrategy = STRATEGY_HIDE_FEATURE;
    private String statisticsType;
    private String tabType;

    public int getNotSupportStrategy() {
        return notSupportStrategy;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public String getTabType() {
        return tabType;
    }

    /**
     * True for the default strategy 1, and false for 2 or any other value.
     */
    public boolean hideWhenNotSupport() {
        return getNotSupportStrategy() == Feature.STRATEGY_HIDE_FEATURE;
    }

    public void setNotSupportStrategy(int notSupportStrategy) {
        this.notSupportStrategy = notSupportStrategy;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
