/*
 * Persists a tourist account as a JSON string of TouristInfo in the shared preferences reached
 * through DataUtil, and gates its use on the tourist config from UserCenterConfig. saveTouristUser
 * writes it, getTouristUser reads and parses it, and cleanTouristUser removes it. Reads succeed
 * only while isSupportTouristMode is true, so turning the config off hides a stored tourist
 * without deleting it.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.TouristInfo;
import com.zendevan.library1.model.TouristPriorityModel;

import java.util.List;

public class TouristDataUtil {

    private final static String KEY_TOURIST_INFO_ACCOUNT_V3 = "key_tourist_info_accountv3";

    public static final String TOP_TAB_PHONE = "phone";

    public static final String TOP_TAB_WX = "wx";

    /**
     * 清除游客的用户数据
     */
    public static void cleanTouristUser(Context context) {
        UcLog.e("cleanTouristUser:清除游客信息");
        // commit writes synchronously, blocking the caller until the preference file is updated.
        DataUtil.getSharedPreferences(context)
                .edit()
                .remove(KEY_TOURIST_INFO_ACCOUNT_V3)
                .commit();
    }

    /**
     * 获取游客信息
     */
    public static TouristInfo getTouristUser(Context context) {
        if (!isSupportTouristMode()) {
            return null;
        }

        String str = DataUtil.getSharePreData(context, KEY_TOURIST_INFO_ACCOUNT_V3);
        TouristInfo touristUser = null;
        // Missing or empty data and JSON that fails to parse all yield null; parse errors are
        // swallowed.
        if (!TextUtils.isEmpty(str)) {
            try {
                touristUser = JSON.parseObject(str, TouristInfo.class);
            } catch (Exception e) {
            }
        }
        return touristUser;
    }

    /**
     * 是否支持某个登录类型的游客模式
     */
    public static boolean isSupportTouristLoginType(String loginType) {
        if (!isSupportTouristMode()) {
            return false;
        }
        TouristPriorityModel touristModel = UserCenterConfig.getTouristConfig();
        if (touristModel != null) {
            List<String> topTab = touristModel.topTab;
            // Returns true only when tourist mode is on, loginType is listed in topTab (for
            // example TOP_TAB_PHONE or TOP_TAB_WX), and a parsable tourist is stored.
            if (topTab != null && topTab.contains(loginType)) {
                TouristInfo info = getTouristUser(UserCenter2345Manager.getInstance().getApplicationContext());
                if (info != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否支持游客模式
     */
    public static boolean isSupportTouristMode() {
        TouristPriorityModel touristModel = UserCenterConfig.getTouristConfig();
        if (touristModel == null) {
            return false;
        }
        // Only the value 2 enables tourist mode; any other value, or a missing config, disables
        // it.
        if (touristModel.isOpenTourist == 2) {
            return true;
        }
        return false;
    }

    /**
     * 保存游客信息
     */
    public static void saveTouristUser(Context context, TouristInfo info) {
        try {
            // A null info leaves any earlier saved tourist in place; serialization or write
            // failures are silently dropped.
            if (info == null) {
                UcLog.d("游客模式saveTouristUser is null");
                return;
            }
            DataUtil.setStringToSharedPre(context, KEY_TOURIST_INFO_ACCOUNT_V3, JSON.toJSONString(info));
        } catch (Exception e) {
        }
    }

}
