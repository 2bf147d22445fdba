/*
 * Collects update settings and UI dialog factories through the nested builder, then resolves them
 * into an UpgradeConfig in its private constructor, the only place an instance is made. Callers
 * chain setters on UpgradeConfigBuilder and call build(); the constructor copies each scalar and
 * list reference, and for each dialog maker takes the builder's value when non-null or otherwise
 * creates a default. Where a themed default exists, theme 1 picks the red variant and any other
 * number picks the plain one. After build all fields remain public and writable, so later
 * assignments change the config directly.
 */
package com.jaltetor.upgradecore.config;

import com.jaltetor.commonlib.interfacz.IAleartToastMaker;
import com.jaltetor.commonlib.interfacz.IDownloadingDialogMaker;
import com.jaltetor.commonlib.interfacz.IForcedInstallationTipDialogMaker;
import com.jaltetor.commonlib.interfacz.IImageLoader;
import com.jaltetor.commonlib.interfacz.ILoadingDialogMaker;
import com.jaltetor.commonlib.interfacz.INotWifiDialogMaker;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultAlertToastMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultDownloadingDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultLoadingDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultNotWifiDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogForcedInstallationTipMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;
import com.jaltetor.upgradeui.widget.theme.RedThemeDownloadingDialogMaker;
import com.jaltetor.upgradeui.widget.theme.RedThemeNotWifiDialogMaker;
import com.jaltetor.upgradeui.widget.theme.RedThemeUpgradeDialogMaker;
import com.jaltetor.upgradeui.widget.theme.RedUpgradeDialogForcedInstallationTipMaker;

import java.util.ArrayList;

public class UpgradeConfig {
    /**
     * Constant label for log output; nothing in this class reads it.
     */
    public static final String logTag = "UpgradeConfig";
    /**
     * This and the other five maker fields are non-null right after build, because the constructor
     * substitutes a default for any the builder left null; imageLoader gets no such fallback.
     */
    public IUpgradeDialogMaker upgradeDialogMaker;//更新对话框

    public INotWifiDialogMaker notWifiDialogMaker;//非wifi

    public ILoadingDialogMaker loadingDialogMaker;//check加载框

    public IDownloadingDialogMaker downloadingDialogMaker;//下载框

    public IForcedInstallationTipDialogMaker forcedInstallationTipDialogMaker;//强制安装提示

    public IAleartToastMaker alertToastMaker;

    public String appkey;

    public String channel;

    public boolean needReportIgnoreTime = false;

    /**
     * Copied from the builder's setIntervalRequestTim value, 0 by default; this class fixes no
     * unit for it.
     */
    public long intervalRequestTime = 0; // 限制访问间隔

    public boolean ignoreForceUpgradeFirstTime = false;

    public boolean ignoreNormalUpgradeFirstTime = false;

    /**
     * Compared with 1 only inside the constructor, so changing it after build does not swap makers
     * that were already created.
     */
    public int theme;

    public boolean isNeedReportIgnoreTime() {
        return needReportIgnoreTime;
    }

    /**
     * The false initializer never survives construction: the constructor overwrites it with the
     * builder's value, which defaults to true.
     */
    public boolean uMengStatisticsSwitch = false; // 是否打开umeng统计汇报功能

    public boolean isuMengStatisticsSwitch() {
        return uMengStatisticsSwitch;
    }

    /**
     * May be null, since the constructor copies the builder value without a default.
     */
    public IImageLoader imageLoader;

    public IAleartToastMaker getAlertToastMaker() {
        return alertToastMaker;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getChannel() {
        return channel;
    }

    public IDownloadingDialogMaker getDownloadingDialogMaker() {
        return downloadingDialogMaker;
    }

    /**
     * Comes through the builder, so it is an empty string rather than null unless setExt(null) was
     * called.
     */
    public String ext;

    public String getExt() {
        return ext;
    }

    public IForcedInstallationTipDialogMaker getForcedInstallationTipDialogMaker() {
        return forcedInstallationTipDialogMaker;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isIgnoreForceUpgradeFirstTime() {
        return ignoreForceUpgradeFirstTime;
    }

    public boolean isIgnoreNormalUpgradeFirstTime() {
        return ignoreNormalUpgradeFirstTime;
    }

    public long getIntervalRequestTim() {
        return intervalRequestTime;
    }

    public ILoadingDialogMaker getLoadingDialogMaker() {
        return loadingDialogMaker;
    }

    public INotWifiDialogMaker getNotWifiDialogMaker() {
        return notWifiDialogMaker;
    }

    //不进行弹窗的渠道黑名单
    public ArrayList<String> getPopBlackList() {

        // Returns the stored reference, which is null when setPopBlackList was never called, so
        // callers must handle null before iterating.
        return popBlackList;
    }

    //只进行弹窗的渠道白名单
    public ArrayList<String> getPopWhiteList() {
        return popWhiteList;
    }

    /**
     * Both lists hold the builder's references uncopied, so changes made after build to the list
     * passed to the setter show through here.
     */
    public ArrayList<String> popBlackList;

    public ArrayList<String> popWhiteList;

    /**
     * The constructor tests the literal 1, which equals THEME_DIALOG_UPGRADE_RED; any value other
     * than 1 behaves like THEME_DIALOG_UPGRADE_DEFAULT.
     */
    public static final int THEME_DIALOG_UPGRADE_DEFAULT = 0;

    public static final int THEME_DIALOG_UPGRADE_RED = 1;


    public int getTheme() {
        return theme;
    }

    public IUpgradeDialogMaker getUpgradeDialogMaker() {
        return upgradeDialogMaker;
    }

    /**
     * Private, so build() is the only way to make an instance; the builder is read once here and
     * no reference to it is kept.
     */
    private UpgradeConfig(UpgradeConfigBuilder builder) {

        if (builder.upgradeDialogMaker() != null) {
            upgradeDialogMaker = builder.upgradeDialogMaker();
        } else {
            // Example: theme 1 with no upgrade maker set gives RedThemeUpgradeDialogMaker, while
            // theme 0 or 2 gives DefaultUpgradeDialogMaker.
            if (builder.getTheme() == 1) {
                upgradeDialogMaker = new RedThemeUpgradeDialogMaker();
            } else {
                upgradeDialogMaker = new DefaultUpgradeDialogMaker();
            }
        }

        if (builder.notWifiDialogMaker() != null) {
            notWifiDialogMaker = builder.notWifiDialogMaker();
        } else {
            if (builder.getTheme() == 1) {
                notWifiDialogMaker = new RedThemeNotWifiDialogMaker();
            } else {
                notWifiDialogMaker = new DefaultNotWifiDialogMaker();
            }
        }

        // The loading dialog has a single default, so theme never affects it.
        if (builder.loadingDialogMaker() != null) {
            loadingDialogMaker = builder.loadingDialogMaker();
        } else {
            loadingDialogMaker = new DefaultLoadingDialogMaker();
        }

        if (builder.downloadingDialogMaker() != null) {
            downloadingDialogMaker = builder.downloadingDialogMaker();
        } else {
            if (builder.getTheme() == 1) {
                downloadingDialogMaker = new RedThemeDownloadingDialogMaker();
            } else {
                downloadingDialogMaker = new DefaultDownloadingDialogMaker();
            }
        }


        if (builder.getForcedInstallationTipDialogMaker() != null) {
            forcedInstallationTipDialogMaker = builder.getForcedInstallationTipDialogMaker();
        } else {
            if (builder.getTheme() == 1) {
                forcedInstallationTipDialogMaker = new RedUpgradeDialogForcedInstallationTipMaker();
            } else {
                forcedInstallationTipDialogMaker = new DefaultUpgradeDialogForcedInstallationTipMaker();
            }
        }



        // The alert toast likewise has one default regardless of theme.
        if (builder.alertToastMaker() != null) {
            alertToastMaker = builder.alertToastMaker();
        } else {
            alertToastMaker = new DefaultAlertToastMaker();
        }

        appkey = builder.appkey();
        channel = builder.channel;
        ignoreForceUpgradeFirstTime = builder.getIsIgnoreForceUpgradeFirstTime();
        ignoreNormalUpgradeFirstTime = builder.getIsIgnoreNormalUpgradeFirstTime();
        ext = builder.ext();

        popWhiteList = builder.popWhiteListList();
        // ignoreForceUpgradeFirstTimeList() returns the builder's popBlackList, so this assigns
        // the channel blacklist, not anything about first-time force upgrades.
        popBlackList = builder.ignoreForceUpgradeFirstTimeList();
        intervalRequestTime = builder.intervalRequestTime();
        needReportIgnoreTime = builder.isNeedReportIgnoreTime();
        // Overwrites the field's false initializer; with an untouched builder this becomes true.
        uMengStatisticsSwitch = builder.isuMengStatisticsSwitch();

        theme = builder.getTheme();

        // No fallback here, so imageLoader stays null unless setImageLoader was called.
        imageLoader = builder.getImageLoader();

    }


    /**
     * Mutable holder in which every setter except setForcedInstallationTipDialogMaker returns this
     * for chaining; build() may be called repeatedly, each time reading the current values.
     */
    public static final class UpgradeConfigBuilder {

        /**
         * Strings start empty rather than null, so a config built without these setters carries
         * empty appkey, channel and ext.
         */
        public String appkey = "";
        public String channel = "";
        public String ext = "";
        public long intervalRequestTime = 0;
        public boolean ignoreForceUpgradeFirstTime = false;
        public boolean ignoreNormalUpgradeFirstTime = false;
        public boolean needReportIgnoreTime = false;
        /**
         * Defaults to true, so the switch ends up on in the config unless
         * setuMengStatisticsSwitch(false) is called.
         */
        public boolean uMengStatisticsSwitch = true;
        /**
         * No initializer, so both lists stay null until their setters run.
         */
        public ArrayList<String> popBlackList;
        public ArrayList<String> popWhiteList;

        /**
         * Makers left null here are replaced by defaults when build() runs.
         */
        public IUpgradeDialogMaker upgradeDialogMaker;
        public INotWifiDialogMaker notWifiDialogMaker;
        public ILoadingDialogMaker loadingDialogMaker;
        public IDownloadingDialogMaker downloadingDialogMaker;
        public IAleartToastMaker alertToastMaker;
        public IForcedInstallationTipDialogMaker forcedInstallationTipDialogMaker;
        public IImageLoader imageLoader;

        public IForcedInstallationTipDialogMaker getForcedInstallationTipDialogMaker() {
            return forcedInstallationTipDialogMaker;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as a
         * separate statement.
         */
        public void setForcedInstallationTipDialogMaker(IForcedInstallationTipDialogMaker forcedInstallationTipDialogMaker) {
            this.forcedInstallationTipDialogMaker = forcedInstallationTipDialogMaker;
        }

        /**
         * The default 0 selects the plain dialog makers; only 1 selects the red ones.
         */
        public int theme = 0;

        public int getTheme() {
            return theme;
        }

        public UpgradeConfigBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public IImageLoader getImageLoader() {
            return imageLoader;
        }

        public UpgradeConfigBuilder setImageLoader(IImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public UpgradeConfigBuilder() {

        }

        /**
         * Default makers are created fresh in each constructor call, so two builds share no
         * default instances, but a maker set on the builder is shared by every config built from
         * it.
         */
        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }

        public UpgradeConfigBuilder setAlertToastMaker(IAleartToastMaker val) {
            alertToastMaker = val;
            return this;
        }

        public final IAleartToastMaker alertToastMaker() {
            return alertToastMaker;
        }

        public UpgradeConfigBuilder setUpgradeDialogMaker(IUpgradeDialogMaker val) {
            upgradeDialogMaker = val;
            return this;
        }

        public UpgradeConfigBuilder setNotWifiDialogMaker(INotWifiDialogMaker val) {
            notWifiDialogMaker = val;
            return this;
        }

        public UpgradeConfigBuilder setLoadingDialogMaker(ILoadingDialogMaker val) {
            loadingDialogMaker = val;
            return this;
        }

        /**
         * Despite its name, this sets downloadingDialogMaker, which is read back by
         * downloadingDialogMaker().
         */
        public UpgradeConfigBuilder setDownLoadLoadingDialogMaker(IDownloadingDialogMaker val) {
            downloadingDialogMaker = val;
            return this;
        }

        /**
         * Stored as given; nothing here rejects zero or negative values.
         */
        public UpgradeConfigBuilder setIntervalRequestTim(long val) {
            intervalRequestTime = val;
            return this;
        }

        public final long intervalRequestTime() {
            return intervalRequestTime;
        }

        /**
         * Accepts null, which replaces the empty-string default and reaches the config as null.
         */
        public UpgradeConfigBuilder setAppkey(String val) {
            appkey = val;
            return this;
        }

        public UpgradeConfigBuilder setChannel(String val) {
            channel = val;
            return this;
        }


        public UpgradeConfigBuilder setIgnoreForceUpgradeFirstTime(boolean val) {
            ignoreForceUpgradeFirstTime = val;
            return this;
        }

        public boolean getIsIgnoreForceUpgradeFirstTime() {
            return ignoreForceUpgradeFirstTime;
        }


        public UpgradeConfigBuilder setIgnoreNormalUpgradeFirstTime(boolean val) {
            ignoreNormalUpgradeFirstTime = val;
            return this;
        }

        public boolean getIsIgnoreNormalUpgradeFirstTime() {
            return ignoreNormalUpgradeFirstTime;
        }


        public UpgradeConfigBuilder setNeedReportIgnoreTime(boolean val) {
            needReportIgnoreTime = val;
            return this;
        }

        public UpgradeConfigBuilder setuMengStatisticsSwitch(boolean val) {
            uMengStatisticsSwitch = val;
            return this;
        }

        public UpgradeConfigBuilder setExt(String val) {
            ext = val;
            return this;
        }


        /**
         * Stores the list reference itself, later read back through
         * ignoreForceUpgradeFirstTimeList().
         */
        public UpgradeConfigBuilder setPopBlackList(ArrayList<String> list) // 黑白名单
        {
            popBlackList = list;
            return this;
        }

        /**
         * The constructor calls this to fill popBlackList; the value is the blacklist set by
         * setPopBlackList.
         */
        public final ArrayList<String> ignoreForceUpgradeFirstTimeList() {
            return popBlackList;
        }

        public UpgradeConfigBuilder setPopWhiteList(ArrayList<String> list) // 黑白名单
        {
            popWhiteList = list;
            return this;
        }

        public final ArrayList<String> popWhiteListList() {
            return popWhiteList;
        }


        public final IUpgradeDialogMaker upgradeDialogMaker() {
            return upgradeDialogMaker;
        }

        public final INotWifiDialogMaker notWifiDialogMaker() {
            return notWifiDialogMaker;
        }

        public final ILoadingDialogMaker loadingDialogMaker() {
            return loadingDialogMaker;
        }

        public final IDownloadingDialogMaker downloadingDialogMaker() {
            return downloadingDialogMaker;
        }

        public final String appkey() {
            return appkey;
        }

        public final String ext() {
            return ext;
        }

        /**
         * Read by the constructor to fill needReportIgnoreTime, which defaults to false.
         */
        public boolean isNeedReportIgnoreTime() {
            return needReportIgnoreTime;
        }

        public boolean isuMengStatisticsSwitch() {
            return uMengStatisticsSwitch;
        }


    }
}
