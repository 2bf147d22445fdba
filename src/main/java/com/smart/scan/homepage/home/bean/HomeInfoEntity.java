/*
 * Root bean of the home configuration: feature cards, banners, tabs, shortcut menus, languages, AR
 * and model data, plus various mode flags and texts. valid requires only a non-null feature list.
 * filterEmpty is meant to run after parsing: it asks once whether AR is supported, then prunes
 * features and banners in place and turns emptied lists into null. Because of that, calling valid
 * after filterEmpty also rejects configurations whose every feature was dropped. The getters
 * return the stored lists themselves, so changes made through them alter this object.
 */
package com.smart.scan.homepage.home.bean;

import appcontext.AppContextHolder;

import android.text.TextUtils;

import com.lib.base.annotation.NotProguard;
import com.lib.account.data.UpgradeVip;
import com.lib.service_armeasure.IArMeasureService;
import com.smart.scan.shortcut.DynamicShortcutData;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class HomeInfoEntity implements Entity {
    private List<FeaturesInfoEntity> features;
    private List<BannersInfoEntity> banners;
    private List<BottomTabData> tabs;
    private List<DynamicShortcutData> menus;
    private List<InputLanguage> languages;
    private ArCoreData arCore;
    private ArCoreData arCoreHW;
    private DataModel models;
    private String searchLink;
    private boolean trialMode;
    private boolean grouponMode = false;
    private long trialTime;
    private long retainTime = 0L;
    private VipEntryData vipEntry = null;
    private UpgradeVip upgradeVip;
    private ContactData contact = null;
    private FilingData beian = null;
    private AlgoFilingData algoBeian = null;
    private String notice = null;
    private int chargeMode = 0;
    private int parentMode = 0;
    private List<BannersInfoEntity> entries = null;//入口编排
    /**
     * Flag with a default of false; it is only stored and returned here.
     */
    private boolean useLocal = false;


    @Override
    public boolean valid() {
        // Only features is checked; banners, tabs and the rest may be missing.
        return features != null;
    }

    public void filterEmpty() {
        // A missing AR service counts as no AR support, and the answer is reused for every entry,
        // including the nested children.
        IArMeasureService arMeasureService = IArMeasureService.opt();
        boolean arSupported = arMeasureService != null && arMeasureService.supportAr(AppContextHolder.getContext());
        if (features != null) {
            Iterator<FeaturesInfoEntity> iterable = features.iterator();
            while (iterable != null && iterable.hasNext()) {
                FeaturesInfoEntity featureList = iterable.next();
                // Null entries are dropped first, and hidden MEASURE cards next, before any child
                // pruning is done.
                if (featureList == null) {
                    iterable.remove();
                    continue;
                }
                if (TextUtils.equals("MEASURE", featureList.getType()) && (!arSupported && featureList.hideWhenNotSupport())) {
                    iterable.remove();
                    continue;
                }
                // Children are pruned before the card's own check. Since valid ignores
                // subFeatures, a card whose children were all removed survives if its own fields
                // pass.
                featureList.filterEmpty(arSupported);
                if (!featureList.valid()) {
                    iterable.remove();
                }
            }
            // An emptied list becomes null, which then makes valid return false.
            if (features.size() == 0) {
                features = null;
            }
        }
        if (banners != null) {
            Iterator<BannersInfoEntity> iterable = banners.iterator();
            while (iterable != null && iterable.hasNext()) {
                BannersInfoEntity bannersInfo = iterable.next();
                // Banners are checked for validity first, then for hidden MEASURE types, and they
                // have no children to prune.
                if (bannersInfo == null || !bannersInfo.valid()) {
                    iterable.remove();
                    continue;
                }
                if (TextUtils.equals("MEASURE", bannersInfo.getType()) && (!arSupported && bannersInfo.hideWhenNotSupport())) {
                    iterable.remove();
                }
            }
            // As with features, an emptied banner list becomes null.
            if (banners.size() == 0) {
                banners = null;
            }
        }
    }

    public AlgoFilingData getAlgoBeian() {
        return algoBeian;
    }

    public ArCoreData getArCore() {
        return arCore;
    }

    public ArCoreData getArCoreHW() {
        return arCoreHW;
    }

    public List<BannersInfoEntity> getBanners() {
        return banners;
    }

    public FilingData getBeian() {
        return beian;
    }

    public int getChargeMode() {
        return chargeMode;
    }

    public ContactData getContact() {
        return contact;
    }

    public List<BannersInfoEntity> getEntries() {
        return entries;
    }

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public List<InputLanguage> getLanguages() {
        return languages;
    }

    public List<DynamicShortcutData> getMenus() {
        return menus;
    }

    public DataModel getModels() {
        return models;
    }

    public String getNotice() {
        return notice;
    }

    public int getParentMode() {
        return parentMode;
    }

    public long getRetainTime() {
        return retainTime;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public List<BottomTabData> getTabs() {
        return tabs;
    }

    public long getTrialTime() {
        return trialTime;
    }

    public UpgradeVip getUpgradeVip() {
        return upgradeVip;
    }

    public VipEntryData getVipEntry() {
        return vipEntry;
    }


    public boolean isGrouponMode() {
        return grouponMode;
    }

    public boolean isTrialMode() {
        return trialMode;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setAlgoBeian(AlgoFilingData algoBeian) {
        this.algoBeian = algoBeian;
    }

    public void setArCore(ArCoreData arCore) {
        this.arCore = arCore;
    }

    public void setArCoreHW(ArCoreData arCoreHW) {
        this.arCoreHW = arCoreHW;
    }

    public void setBanners(List<BannersInfoEntity> banners) {
        this.banners = banners;
    }

    public void setBeian(FilingData beian) {
        this.beian = beian;
    }

    public void setChargeMode(int chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setContact(ContactData contact) {
        this.contact = contact;
    }

    public void setEntries(List<BannersInfoEntity> entries) {
        this.entries = entries;
    }

    public void setFeatures(List<FeaturesInfoEntity> features) {
        this.features = features;
    }

    public void setGrouponMode(boolean grouponMode) {
        this.grouponMode = grouponMode;
    }

    public void setLanguages(List<InputLanguage> languages) {
        this.languages = languages;
    }

    public void setMenus(List<DynamicShortcutData> menus) {
        this.menus = menus;
    }

    public void setModels(DataModel models) {
        this.models = models;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setParentMode(int parentMode) {
        this.parentMode = parentMode;
    }

    public void setRetainTime(long retainTime) {
        this.retainTime = retainTime;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public void setTabs(List<BottomTabData> tabs) {
        this.tabs = tabs;
    }

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setUpgradeVip(UpgradeVip upgradeVip) {
        this.upgradeVip = upgradeVip;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    public void setVipEntry(VipEntryData vipEntry) {
        this.vipEntry = vipEntry;
    }
}
