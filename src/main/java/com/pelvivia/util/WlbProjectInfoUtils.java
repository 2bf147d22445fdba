/*
 * Resolves app identity values for the SDK: the app key and project name from manifest meta-data,
 * the distribution channel from several sources, and the user's passid, phone and registration
 * status. Most getters follow the same path: a static in-memory cache, then persisted global
 * preferences or the manifest, then a fallback source, returning the caller's default when nothing
 * is found. Empty results are never cached, so a later call searches again. Setters write to
 * preferences and, for passid and phone, to the cache, so values set here win over later lookups
 * in the same process.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.encrypt.WlbAESUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * mark:project info utils (get value)
 */
public class WlbProjectInfoUtils {

    private static final String TAG = WlbProjectInfoUtils.class.getSimpleName();

    /**
     * keys
     */
    private static final String KEY_APP_FIRST_INSTALL_CHANNEL = "app_first_install_channel";
    /**
     * Local first-install channel, read and written by getFirstInstallChannel; the remote channel
     * uses the separate key above, so neither overwrites the other.
     */
    private static final String KEY_APP_FIRST_INSTALL_CHANNEL_LOCAL = "local_first_install_channel";
    private static final String KEY_LOCAL_PASSID = "local_passid";
    public static final String KEY_LOCAL_PHONE = "local_phone";
    public static final String KEY_LOCAL_PHONE_ENC = "local_phone_enc";

    /**
     * META
     */
    private static final String META_APP_KEY = "WLB_APPKEY";
    private static final String META_PROJECT_NAME = "WLB_PROJECT_NAME";
    private static final String META_CHANNEL = "WLB_CHANNEL";
    private static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";


    /**
     * cache
     */
    private static String sMainProjectAppkey;
    private static String sMainProjectName;
    private static String sPassid;
    private static String sRegisterStatus;
    private static String sPhone;
    private static String sMetaInfChannel;

    /**
     * Values held by sRegisterStatus: 0 for a tourist login, 1 for a formal registration.
     */
    private static final String OFFICIAL_STATUS = "1";
    private static final String TOURIST_STATUS = "0";


    /**
     * get app key
     */
    public static String getAppKey(Context context, String defaultVal) {
        if (null == context) {
            return defaultVal;
        }
        // A non-empty cached key is returned even if the manifest later differs; the default
        // itself is never cached, so a missing key means the manifest is read again on each call.
        if (!TextUtils.isEmpty(sMainProjectAppkey)) {
            return sMainProjectAppkey;
        }
        String appKey = WlbApkInfoUtils.getManifestMetaData(context, META_APP_KEY, "");
        if (TextUtils.isEmpty(appKey)) {
            return defaultVal;
        }
        sMainProjectAppkey = appKey;
        return sMainProjectAppkey;
    }

    /**
     * mark:获得自定义模块名
     */
    public static String getCustomModule(String defaultVal) {
        // The configured module name takes priority; the default is returned only when that name
        // is empty.
        String customModule = WlbConfigure.getCustomModule();
        if (!TextUtils.isEmpty(customModule)) {
            return customModule;
        }
        return defaultVal;
    }


    /**
     * first install channel
     */
    public static String getFirstInstallChannel(Context context, String defaultVal) {
        // The stored first channel wins, so later manifest or configuration changes do not alter
        // it; on the first call, the current main channel is stored and returned.
        String channel = SdkUsages.getGlobalPref(context).getString(KEY_APP_FIRST_INSTALL_CHANNEL_LOCAL, "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = getMainChannel(context, "");
        if (!TextUtils.isEmpty(channel)) {
            setFirstInstallChannel(context, channel);
            return channel;
        }
        return defaultVal;
    }

    /**
     * mark:获取接入方嵌入的渠道号
     *
     * @param context
     * @param defaultVal
     * @return
     */
    public static String getMainChannel(Context context, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        // Sources in priority order: WlbConfigure, then the WLB_CHANNEL meta-data, then
        // UMENG_CHANNEL; passing null as each inner default keeps the chain going until one is
        // non-empty. For example, with no configured channel and WLB_CHANNEL set to store, the
        // result is store even if UMENG_CHANNEL is also set.
        String channel = WlbConfigure.getMainChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = getWlbChannel(context, null);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = getUmengChannel(context, null);
        }
        return !TextUtils.isEmpty(channel) ? channel : defaultVal;
    }

    public static String getMetaChannel(Context context, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        // A channel file packed into the APK's META-INF overrides every main channel source.
        String metaChannel = readMetaInfChannel(context, "");
        if (TextUtils.isEmpty(metaChannel)) {
            return getMainChannel(context, defaultVal);
        }
        return metaChannel;
    }

    /**
     * mark:获取passid
     * @param context
     * @param defaultVal
     * @return
     */
    public static String getPassId(Context context, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }

        if (!TextUtils.isEmpty(sPassid)) {
            //缓存的不为空，直接返回缓存的数据
            return sPassid;
        }

        // Preferences come before the planet lookup; a planet value is cached in memory but not
        // written back to preferences, so a new process asks the planet again.
        String p = SdkUsages.getGlobalPref(context).getString(KEY_LOCAL_PASSID, "");
        if (TextUtils.isEmpty(p)) {
            //如果本地为空，就去行星取一下
            p = WlbPlanetUtils.getPlanetPassId(context, "");
        }
        if (TextUtils.isEmpty(p)) {
            // 这一步，说明所有地方都没有取到值
            return defaultVal;
        }
        sPassid = p;
        return sPassid;
    }

    /**
     * mark:获取手机号
     * @param context
     * @param defaultVal
     * @return
     */
    public static String getPhone(Context context, String defaultVal) {
        if (context == null){
            return defaultVal;
        }

        //缓存的不为空，直接返回缓存的数据
        if (!TextUtils.isEmpty(sPhone)){
            return sPhone;
        }

        //本地持久化的取一遍
        String  phone= SdkUsages.getGlobalPref(context).getString(KEY_LOCAL_PHONE_ENC, "");
        // The stored value is the encrypted form written by setPhone with the same fixed key
        // string, so the two calls must keep the same key.
        String decryptPhone = WlbAESUtil.decode("PLACEHOLDER_KEY_", phone);
        // If decoding yields nothing, the planet phone is tried; like the passid, it is cached
        // only in memory.
        if (TextUtils.isEmpty(decryptPhone)){
            // 如果本地没有取到，依然去行星取一下
            decryptPhone = WlbPlanetUtils.getPlanetPhone(context, "");
        }
        if (TextUtils.isEmpty(decryptPhone)) {
            // 说明本地、行星下均没有录入用户
            return defaultVal;
        }
        //缓存一下取到的手机，下一次就不用取了
        sPhone = decryptPhone;
        return sPhone;
    }

    /**
     * get project name from manifest
     */
    public static String getProjectName(Context context, String defaultVal) {
        if (null == context) {
            return defaultVal;
        }
        if (!TextUtils.isEmpty(sMainProjectName)) {
            return sMainProjectName;
        }
        String projectName = WlbApkInfoUtils.getManifestMetaData(context, META_PROJECT_NAME, "");
        if (TextUtils.isEmpty(projectName)) {
            return defaultVal;
        }
        sMainProjectName = projectName;
        return sMainProjectName;
    }

    /**
     * mark:获取用户注册的状态
     *
     * @return
     */
    public static String getRegisterStatus() {
        // Status is reported only while a passid is cached in memory, so setPassId or a successful
        // getPassId must come first; otherwise the result is empty. With a passid, it returns what
        // setRegisterStatus stored, or null if that was never called.
        if (TextUtils.isEmpty(sPassid)) {
            return "";
        }
        return sRegisterStatus;
    }


    /**
     * get umeng channel from manifest
     */
    public static String getUmengChannel(Context context, String defaultVal) {
        // Returns the default when the meta-data is missing or empty.
        String umengChannel = WlbApkInfoUtils.getManifestMetaData(context, META_UMENG_CHANNEL, "");
        if (TextUtils.isEmpty(umengChannel)) {
            return defaultVal;
        }
        return umengChannel;
    }

    /**
     * get channel from manifest
     */
    public static String getWlbChannel(Context context, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        String channel = WlbApkInfoUtils.getManifestMetaData(context, META_CHANNEL, "");
        if (TextUtils.isEmpty(channel)) {
            return defaultVal;
        }
        return channel;
    }

    /**
     * mark:是否是主工程
     */
    public static boolean isMainProject(Context context, String projectName) {
        if ((null == context) || TextUtils.isEmpty(projectName)) {
            return false;
        }
        // When the manifest has no project name, the empty string never equals the non-empty
        // projectName, so the result is false.
        return projectName.equals(getProjectName(context, ""));
    }

    /**
     * mark:读取apk中写入的渠道
     *
     * @return
     */
    private static String readMetaInfChannel(Context context, String defaultVal) {
        if (null == context) {
            return defaultVal;
        }
        if (!TextUtils.isEmpty(sMetaInfChannel)) {
            return sMetaInfChannel;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        ZipFile apkFile = null;
        String channel = null;
        try {
            // 用来读取apk的META-INF/下的渠道文件
            apkFile = new ZipFile(appInfo.sourceDir);
            Enumeration<?> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String name = zipEntry.getName();
                //格式："META-INF/channel_"
                if (name.startsWith("META-INF/channel_")) {
                    // 17 is the length of META-INF/channel_, so for META-INF/channel_store the
                    // channel is store; an entry named exactly the prefix gives an empty string,
                    // which counts as no channel.
                    channel = zipEntry.getName().substring(17);
                }
            }
        } catch (IOException e) {
            WlbLogger.t(TAG).e("getMetaInfChannel error", e.getMessage());
        } finally {
            // The zip is closed on every path, including after an IOException, and any channel
            // found before the error is still used.
            WlbIoUtils.closeSilently(apkFile);
        }
        if (TextUtils.isEmpty(channel)) {
            return defaultVal;
        }
        sMetaInfChannel = channel;
        return sMetaInfChannel;
    }

    /**
     * 设置首次安装渠道
     */
    public static void setFirstInstallChannel(Context context, String channel) {
        if (null == context || TextUtils.isEmpty(channel)) {
            return;
        }
        // Written only for a non-empty channel; it overwrites any earlier local first channel.
        SdkUsages.getGlobalPref(context)
                .putString(KEY_APP_FIRST_INSTALL_CHANNEL_LOCAL, channel);
    }

    /**
     * app first install channel from remote
     */
    public static void setFirstInstallChannelRemote(Context context, String channel) {
        if ((null == context) || TextUtils.isEmpty(channel)) {
            return;
        }
        SdkUsages.getGlobalPref(context)
                .putString(KEY_APP_FIRST_INSTALL_CHANNEL, channel);

    }

    /**
     * mark:设置passid
     * @param context
     * @param passid
     */
    public static void setPassId(Context context, String passid) {
        if ((null == context) || TextUtils.isEmpty(passid)) {
            return;
        }
        // Persisted and cached together, so getPassId returns it at once and also after a restart.
        SdkUsages.getGlobalPref(context).putString(KEY_LOCAL_PASSID, passid);
        sPassid = passid;
    }

    /**
     * mark:设置手机号
     * @param context
     * @param phoneNum
     */
    public static void setPhone(Context context, String phoneNum) {
        // Numbers rejected by WlbUtilities.checkPhoneValid are ignored, leaving the previous phone
        // in place.
        if ((null == context) || !WlbUtilities.checkPhoneValid(phoneNum)) {
            return;
        }
        // Only the encrypted form is persisted, under KEY_LOCAL_PHONE_ENC, while the plain number
        // is kept in memory.
        SdkUsages.getGlobalPref(context).putString(KEY_LOCAL_PHONE_ENC, WlbAESUtil.encodeStr("PLACEHOLDER_KEY_", phoneNum));
        sPhone = phoneNum;
    }

    /**
     * mark:设置用户注册状态
     *
     * @param isTourist
     */
    public static void setRegisterStatus(boolean isTourist) {
        // Kept in memory only, so it is lost with the process and must be set again before
        // getRegisterStatus can report it.
        if (isTourist) {
            sRegisterStatus = TOURIST_STATUS;// 游客登录
        } else {
            sRegisterStatus = OFFICIAL_STATUS;// 正式注册登录
        }
    }
}
