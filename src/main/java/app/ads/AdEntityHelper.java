/*
 * Turns a clicked ad, feature or tab item into navigation plus statistics reporting. processLink
 * first fills missing query parameters on the entity's link from the entity's own fields.
 * performAdAction then branches on the action code: 2 opens the link as a deeplink, asking for
 * camera permission first when needsPermission says the route needs it, and 1 opens it as an H5
 * page with launch and usage extras. handleAdClick and handleAdClickEvent wrap performAdAction and
 * send click events through the statistics service, and handleClick runs the same deeplink flow
 * for bottom-bar tab items. Opening an external route also marks the function as used in AppPrefs.
 */
package app.ads;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import bridge.BridgeParams;
import app.device2.RouteGuard;
import app.device2.StatisticsReporter2;
import app.logging.MagicianLogger;
import permission.PermissionCallback;
import app.poster.AppPrefs;
import app.service.ServiceLocator;
import app.ui.bottombar.TabItem;
import app.util4.UrlUtils;

import com.lib.service.data.WebConfig;
import com.lib.service.data.WlbEvent;
import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.Feature;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.route.Router;

import java.util.HashMap;
import java.util.List;

public class AdEntityHelper {
    /**
     * Log tag for processLink's before and after debug lines.
     */
    public static final String TAG = "AdEntityHelper";

    public static void performAdAction(AdEntity adEntity, FragmentActivity activity) {
        if (adEntity == null) {
            return;
        }
        // Both stay empty for entities that are not a Feature, and only the H5 branch below reads
        // them.
        String typeStr = "";
        String tabType = "";
        if (adEntity instanceof Feature) {
            Feature feature = (Feature) adEntity;
            typeStr = feature.getStatisticsType();
            tabType = feature.getTabType();
        }
        // The link is completed before the switch, so both branches open the enriched URL. A null
        // entity or an empty link comes back as an empty string.
        final String link = processLink(adEntity);
        final int action = adEntity.getAction();
        switch (action) {
            case 2: {
                // A null activity cannot show the permission dialog, so it skips the request and
                // opens the link directly, even for a route that needs the permission.
                if (activity != null && needsPermission(link)) {
                    PermissionUtil.requestCameraPermission(activity, new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            Router.openDeeplink(link, null);
                            // The external-route check reads the entity's original link, not the
                            // processed one.
                            if (Router.isExternalRoute(adEntity.getLink())) {
                                AppPrefs.Companion.markUsed();
                            }
                        }

                        // On denial nothing opens and nothing is marked used.
                        @Override
                        public void onDenied(List<String> permissionsDenied, List<String> permissionsNeedGuide) {
                        }
                    });
                } else {
                    Router.openDeeplink(link, null);
                    if (Router.isExternalRoute(adEntity.getLink())) {
                        AppPrefs.Companion.markUsed();
                    }
                }
                break;
            }
            // Action 1 opens the link as a web page. The extras carry first launch time, the
            // func-used value under the key notUsed, launch count, and the statistics and tab
            // types.
            case 1: {
                BridgeParams adBridgeParams = new BridgeParams();
                adBridgeParams.put("activeTime", RouteGuard.getFirstLaunchTime());
                adBridgeParams.put("notUsed", AppPrefs.Companion.getFuncUsed());
                adBridgeParams.put("launchCount", RouteGuard.getLaunchCount());
                adBridgeParams.putString("key_statistics_type", typeStr);
                adBridgeParams.putString("tabType", tabType);
                StatisticsReporter2.openH5Page(link,
                        WebConfig.create().extras(adBridgeParams).statusBarFontDark(false));
                break;
            }
            // Any other action code does nothing.
            default: {
                break;
            }
        }
    }

    /**
     * 处理广告点击事件
     *
     * @param activity 当前页面的Activity
     * @param adEntity 广告实体
     */
    public static void handleAdClick(AdEntity adEntity,
                                     FragmentActivity activity,
                                     WlbEvent adClickEvent,
                                     String column1) {
        // The action runs first, and the events are sent right after. They are sent even when the
        // action is a no-op or is still waiting on a permission answer.
        performAdAction(adEntity, activity);
        if (adClickEvent != null) {
            ServiceLocator.getStatisticsService().sendEvent(adClickEvent);
        }
        // 上报点击事件
        if (!TextUtils.isEmpty(column1)) {
            // A non-empty column1 adds a second, generic click event (type function, page times)
            // on top of any adClickEvent.
            WlbEvent.WlbEventBuilder builder = new WlbEvent.WlbEventBuilder("click")
                    .withType("function")
                    .withPageName("times")
                    .withColumn1(column1);
            ServiceLocator.getStatisticsService().sendEvent(builder.build());
        }
    }

    public static void handleAdClickEvent(AdEntity adEntity,
                                          FragmentActivity activity,
                                          WlbEvent adClickEvent) {
        // Passing null for column1 means only adClickEvent is reported, if it is present.
        handleAdClick(adEntity, activity, adClickEvent, null);
    }

    public static void handleClick(TabItem tabItem, FragmentActivity activity, String pageId) {
        // Tab links are used as given: unlike ads, they do not go through processLink.
        final String linkUrl = tabItem.getLink();
        if (needsPermission(linkUrl)) {
            PermissionUtil.requestCameraPermission(activity, new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    Router.openDeeplink(linkUrl);
                    if (Router.isExternalRoute(linkUrl)) {
                        AppPrefs.Companion.markUsed();
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDenied, List<String> permissionsNeedGuide) {
                }
            });
        } else {
            Router.openDeeplink(linkUrl);
            if (Router.isExternalRoute(linkUrl)) {
                AppPrefs.Companion.markUsed();
            }
        }
        // The click is reported at once, not after the permission result. Its type comes from the
        // link's key_statistics_type query parameter.
        ServiceLocator.getStatisticsService()
                .sendEvent(new WlbEvent.WlbEventBuilder("click")
                        .withType(UrlUtils.getQueryParam(
                                linkUrl, "key_statistics_type"))
                        .withPageName(pageId)
                        .build());
    }

    /**
     * 对于需要参数补齐的地址，在这里进行补齐。
     */
    public static String processLink(AdEntity adEntity) {
        if (adEntity == null || TextUtils.isEmpty(adEntity.getLink())) {
            return "";
        }
        String link = adEntity.getLink();
        MagicianLogger.debugPlain(TAG, "processLink: before:: " + link);
        // Existing query parameters are parsed into a map first, so the checks below can see what
        // the link already carries.
        HashMap<String, String> hashMap = UrlUtils.parseQueryParams(link);
        if (adEntity instanceof Feature) {
            String tabType = ((Feature) adEntity).getTabType();
            if (!TextUtils.isEmpty(tabType)) {
                // A Feature's tabType overwrites any tabType already in the URL. The
                // FeaturesInfoEntity keys below are only filled when they are absent or empty.
                hashMap.put("tabType", tabType);
            }
        }
        // This is a separate instanceof check, not an else, so an entity of both types gets both
        // sets of parameters.
        if (adEntity instanceof FeaturesInfoEntity) {
            FeaturesInfoEntity ade = ((FeaturesInfoEntity) adEntity);
            // For example, a link with key_type=a keeps a, and a link without key_type gets the
            // entity's type. An empty entity field adds nothing.
            if (TextUtils.isEmpty(hashMap.get("key_type")) && !TextUtils.isEmpty(ade.getType())) {
                hashMap.put("key_type", ade.getType());
            }
            if (TextUtils.isEmpty(hashMap.get("key_feature_name")) && !TextUtils.isEmpty(ade.getTitle())) {
                hashMap.put("key_feature_name", ade.getTitle());
            }
            if (TextUtils.isEmpty(hashMap.get("key_group")) && !TextUtils.isEmpty(ade.getGroupType())) {

                hashMap.put("key_group", ade.getGroupType());
            }
            if (TextUtils.isEmpty(hashMap.get("key_group_name")) && !TextUtils.isEmpty(ade.getGroupName())) {
                hashMap.put("key_group_name", ade.getGroupName());
            }

            if (TextUtils.isEmpty(hashMap.get("key_model")) && !TextUtils.isEmpty(ade.getModel())) {
                hashMap.put("key_model", ade.getModel());
            }

            if (TextUtils.isEmpty(hashMap.get("key_unit")) && !TextUtils.isEmpty(ade.getUnit())) {
                hashMap.put("key_unit", ade.getUnit());
            }
            if (TextUtils.isEmpty(hashMap.get("key_statistics_type")) && !TextUtils.isEmpty(ade.getStatisticsType())) {
                hashMap.put("key_statistics_type", ade.getStatisticsType());
            }
        }
        // The URL is rebuilt only when the map holds parameters. With none, the link is returned
        // as it was read.
        if (hashMap.size() > 0) {
            link = UrlUtils.appendParamsToUrl(link, hashMap);
        }
        MagicianLogger.debugPlain(TAG, "processLink: after:: " + link);
        return link;
    }

    /**
     * Inner routes and AR measure routes are the ones put behind the camera permission request.
     */
    public static boolean needsPermission(String linkUrl) {
        return Router.isInnerRoute(linkUrl) || Router.isArMeasure(linkUrl);
    }
}
