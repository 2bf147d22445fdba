/*
 * Serves home-screen configuration from one static HomeInfoEntity kept in homeInfoCache.
 * getHomeInfo loads it on first use from the home preference store, or from bundled defaults when
 * nothing is stored. The getters read through getHomeInfo and fall back to a default value or null
 * when a field is missing. saveHomeInfo clears the cache, stores a valid entity and passes its
 * VIP, trial and shortcut values to other services, so the next read reloads from storage. The
 * assign*FeatureGroups methods fill each feature's group type and name, and getHomeInfo applies
 * them to home features before caching.
 */
package home;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.scan.R;
import com.smart.scan.api.bean.MineInfoData;
import com.smart.scan.homepage.home.bean.AlgoFilingData;
import com.smart.scan.homepage.home.bean.ArCoreData;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.ContactData;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.FilingData;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.bean.InputLanguage;
import com.smart.scan.homepage.home.model.DefaultData;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.platform.AppFeatures;
import com.smart.scan.shortcut.DynamicShortcutManager;

import java.util.ArrayList;
import java.util.List;

import app.constants.OcrType;
import appcontext.AppContextHolder;
import app.links.WebUrls;
import app.service.ServiceLocator;
import app.trial.TrialModeManager;
import app.util4.PreferenceStore;
import app.util4.UrlUtils;
import app.util.ListUtils;

public class HomeInfoManager {

    /**
     * Null means not loaded yet; getHomeInfo fills it and saveHomeInfo clears it.
     */
    public static HomeInfoEntity homeInfoCache;

    /**
     * 家长模式
     *
     * @return 是否家长模式
     */
    public static boolean isParentMode() {
        HomeInfoEntity homeInfoEntity = getHomeInfo();
        // Only the value 1 counts as parent mode; a missing entity gives false.
        return homeInfoEntity != null && homeInfoEntity.getParentMode() == 1;
    }

    /**
     * 获取首页Banner
     *
     * @return Banner列表
     */
    public static List<BannersInfoEntity> getBanners() {
        // VIP users get no banners at all, and the stored entity is not read for them.
        if (AppFeatures.isVipUser()) {
            return null;
        }
        HomeInfoEntity homeInfoEntity = getHomeInfo();
        return homeInfoEntity != null ? homeInfoEntity.getBanners() : null;
    }

    /**
     * 获取首页功能列表，包括会员会场
     *
     * @return 首页功能列表
     */
    public static List<BannersInfoEntity> getHomeEntries() {
        final List<BannersInfoEntity> entityList = new ArrayList<>();
        // 添加会员会场
        if (!AppFeatures.isHomeworkBuild()) {
            BannersInfoEntity vipCenter = new BannersInfoEntity();
            // Action 1 with the VIP link; the icon and click event come from local resources, not
            // from server data.
            vipCenter.setAction(1);
            vipCenter.setLink(WebUrls.getVipUrl());
            vipCenter.setResId(R.drawable.vip_ic_vip_home);
            vipCenter.setClickEvent("vip");
            entityList.add(vipCenter);
        }
        HomeInfoEntity homeInfoEntity = getHomeInfo();
        if (homeInfoEntity != null && homeInfoEntity.getEntries() != null) {
            entityList.addAll(homeInfoEntity.getEntries());
        }
        // Never null: with no VIP entry and no server entries, the result is an empty list.
        return entityList;
    }

    /**
     * 初始化功能应用的分组类型与分组名，子功能归入其父功能的分组
     *
     * @param appList 全部功能应用
     */
    public static void assignFeatureGroups(List<FeaturesInfoEntity> appList) {
        if (ListUtils.isEmpty(appList)) return;
        for (FeaturesInfoEntity entity : appList) {
            if (entity == null) continue;
            // A key_group query parameter in the feature link chooses its group; without it, the
            // feature forms its own group named by its title.
            String groupType = UrlUtils.getQueryParam(entity.getLink(), "key_group");
            if (TextUtils.isEmpty(groupType)) {
                entity.setGroupType(entity.getType());  //分组类型为自身
                entity.setGroupName(entity.getTitle()); //分组名为自身名称
            } else {
                entity.setGroupType(groupType);
                // Worked example for a feature of type a: key_group=a gives the feature's own
                // title as the group name; key_group=b gives its category if set, or else
                // OcrType's description of b.
                if (TextUtils.equals(groupType, entity.getType())) {
                    entity.setGroupName(entity.getTitle());
                } else if (!TextUtils.isEmpty(entity.getCategory())) {
                    entity.setGroupName(entity.getCategory());
                } else {
                    entity.setGroupName(OcrType.getCategoryDescription(groupType));
                }
            }
            // Sub-features take the parent's own type and title, not its computed group, so a
            // type-a parent with key_group=b still gives its children group type a.
            if (ListUtils.isEmpty(entity.getSubFeatures())) continue;
            for (FeaturesInfoEntity siblingEntity : entity.getSubFeatures()) {
                if (siblingEntity == null) continue;
                siblingEntity.setGroupType(entity.getType());
                siblingEntity.setGroupName(entity.getTitle());
            }
        }
    }

    /**
     * 获取搜索链接
     *
     * @return 搜索链接
     */
    public static String getSearchUrl() {
        HomeInfoEntity infoEntity = getHomeInfo();
        String link =  infoEntity == null ? "" : infoEntity.getSearchLink();
        // A missing or empty link falls back to a fixed search template with a %s slot for the
        // query.
        return TextUtils.isEmpty(link) ? "https://www.baidu.com/s?wd=%s" : link;
    }

    public static void saveHomeInfo(HomeInfoEntity homeInfoEntity) {
        // The cache is dropped even when the new entity is rejected, so the next read reloads the
        // stored entity, or the defaults if nothing is stored.
        homeInfoCache = null;
        if (homeInfoEntity == null || !homeInfoEntity.valid()) {
            return;
        }
        // Stored before the side effects below, so later reads see this entity even if one of the
        // following calls throws.
        PreferenceStore.put("home", "key_home_info_entity", homeInfoEntity);
        ServiceLocator.getAccountService().saveUpgradeVip(homeInfoEntity.getUpgradeVip());
        // 设置App是否处于试用模式
        TrialModeManager.INSTANCE.setTrial(homeInfoEntity.isTrialMode(), homeInfoEntity.getTrialTime());
        // 动态设置快捷方式
        DynamicShortcutManager.Companion.saveShortcuts(homeInfoEntity.getMenus());
    }

    public static List<InputLanguage> getLanguages() {
        HomeInfoEntity entity = getHomeInfo();
        // An empty list is treated like a missing one and replaced by the bundled languages.
        if (entity == null || entity.getLanguages() == null || entity.getLanguages().isEmpty()) {
            return DefaultData.getInstance().getLocalLanguages();
        }
        return entity.getLanguages();
    }

    public static HomeInfoEntity getHomeInfo() {
        if (homeInfoCache != null) {
            return homeInfoCache;
        }
        HomeInfoEntity homeInfoEntity = PreferenceStore.get("home", "key_home_info_entity", HomeInfoEntity.class);
        if (homeInfoEntity == null) {
            homeInfoEntity = DefaultData.getInstance().getLocalHomeInfo();
        }

        // Grouping runs once per load, before caching, so cached features already carry group
        // fields. Changes a caller makes to the returned object are seen by every later reader.
        assignHomeFeatureGroups(homeInfoEntity);
        homeInfoCache = homeInfoEntity;

        return homeInfoCache;
    }

    public static String getNotice() {
        HomeInfoEntity homeInfoEntity = getHomeInfo();
        return homeInfoEntity == null ? "" : homeInfoEntity.getNotice();
    }

    /**
     * 收费模式
     *
     * @return 收费模式
     */
    public static boolean isChargeMode() {
        HomeInfoEntity infoEntity = getHomeInfo();
        // Only the value 1 means charge mode; a missing entity gives false.
        return infoEntity != null && infoEntity.getChargeMode() == 1;
    }

    /**
     * AR Core HW 信息
     *
     * @return AR Core HW 信息
     */
    public static ArCoreData getArCoreHW() {
        HomeInfoEntity infoEntity = getHomeInfo();
        return infoEntity == null ? null : infoEntity.getArCoreHW();
    }

    public static AlgoFilingData getAlgoBeian() {
        HomeInfoEntity infoEntity = getHomeInfo();
        return infoEntity == null ? null : infoEntity.getAlgoBeian();
    }

    /**
     * 获取备案信息
     *
     * @return 备案信息
     */
    @NonNull
    public static FilingData getBeianInfo() {
        HomeInfoEntity infoEntity = getHomeInfo();
        FilingData data = infoEntity == null ? null : infoEntity.getBeian();
        // A filing record without a number is replaced entirely by a local string resource and a
        // fixed registry page.
        if (data == null || TextUtils.isEmpty(data.getNo())) {
            data = new FilingData(AppContextHolder.getContext().getString(R.string.filing),
                    "https://beian.miit.gov.cn");
        }
        return data;
    }

    public static ArCoreData getArCore() {
        HomeInfoEntity infoEntity = getHomeInfo();
        return infoEntity == null ? null : infoEntity.getArCore();
    }

    /**
     * 获取QQ联系方式
     *
     * @return QQ号码
     */
    public static String getQqContact() {
        HomeInfoEntity infoEntity = getHomeInfo();
        ContactData contact = infoEntity == null ? null : infoEntity.getContact();
        // A missing contact or an empty QQ field falls back to a string resource.
        if (contact == null || TextUtils.isEmpty(contact.getQq())) {
            return AppContextHolder.getContext().getString(R.string.qq_default);
        }
        return contact.getQq();
    }

    /**
     * 初始化MineInfoData中功能应用的groupType与groupName
     *
     * @param data 我的接口/数据
     */
    public static void assignMineFeatureGroups(MineInfoData data) {
        // Null data is ignored; a null or empty feature list is handled inside
        // assignFeatureGroups.
        if (data == null) return;
        assignFeatureGroups(data.getFeatures());
    }

    /**
     * 初始化ToolInfoEntity中功能应用的groupType与groupName
     *
     * @param data 工具接口/数据
     */
    public static void assignToolFeatureGroups(ToolInfoEntity data) {
        // Null data is ignored, as in the other assign helpers.
        if (data == null) return;
        assignFeatureGroups(data.getFeatures());
    }


    /**
     * 初始化HomeInfoEntity中功能应用的groupType与groupName
     *
     * @param infoEntity 首页动态数据
     */
    public static void assignHomeFeatureGroups(HomeInfoEntity infoEntity) {
        // Called by getHomeInfo on every load, including the bundled defaults.
        if (infoEntity == null) return;
        assignFeatureGroups(infoEntity.getFeatures());
    }
}
