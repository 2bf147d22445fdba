/*
 * Shared constants for the upgrade flow: string keys for stored values, small integer codes for
 * modes, steps, ids and flags, and numbered error codes paired with their messages. They are read
 * by name from the dialogs and engines. NotWifiDialogImpl, for example, passes the config error
 * pair to CallBackHelper.onErrorUpgrade and passes stepFourth to DownloadEngine.startDownload.
 */
package com.jaltetor.upgradecore.constant;

public class UpdateConstant {
    public static final String firstInstallApkKey = "is_first_install_apk";
    //弹框日期
    public static final String popupDateKey = "UPDATE_POPUP_DATE";
    //今天打开次数key
    public static final String todayOpenTimesKey = "UPDATE_TADAY_OPEN_TIMES";

    //忽略该版本 key
    public static final String ignoreThisVersionKey = "IGNORE_TIHS_VERSION";
    //G网忽略 key
    public static final String ignoreGDownloadKey = "IGNORE_G_DOWNLOAD";
    /**
     * The fields of a nested interface are implicitly public static final, so these behave like
     * the top-level constants but are reached through the SP_KEY prefix.
     */
    public interface SP_KEY {
        String FIRST_START_TIME = "first_start_time";
        String IGNORE_TIME = "ignore_time";
    }

    public static final int modeDefault = 1;
    public static final int modeSecond = 2;
    public static final int modeThird = 3;

    /**
     * stepFourth is what NotWifiDialogImpl hands to DownloadEngine.startDownload when the user
     * confirms a download on a non-Wi-Fi connection.
     */
    public static final int  stepFirst= 1;
    public static final int  stepSecond= 2;
    public static final int  stepThird= 3;
    public static final int  stepFourth= 4;

    public static final int  typeFirst= 1;


    public static final int  isCancel= 1;


    public static final int  id_first= 1;
    public static final int  id_second= 2;
    public static final int  id_third= 3;

    /**
     * All three equal 0, so code comparing a value against them cannot tell which of the three was
     * meant.
     */
    public static final int  zeroA= 0;
    public static final int  zeroB= 0;
    public static final int  zeroC= 0;


    /**
     * Each int code sits next to its message string, and the codes run without gaps from 601 to
     * 608. Callers pass a code together with its matching string, so a new entry needs both
     * halves.
     */
    public interface ErrorCode {
        int netErrorCode = 601;
        String netErrorString = "网络错误";

        int contextErrorCode = 602;
        String contextErrorString = "context为空错误";

        int configErrorCode = 603;
        String configErrorString = "升级配置错误";

        int downloadParamErrorCode = 604;
        String downloadParamErrorString = "url或者md5错误";

        int downloadErrorCode = 605;
        String downloadErrorString = "下载新包失败";

        int md5IllegalErrorCode = 606;
        String md5IllegalErrorString = "md5校验失败";

        int writeChannelInfoErrorCode = 607;
        String writeChannelInfoErrorString = "写入渠道信息失败";

        int invalidErrorCode = 608;
        String invalidErrorString = "数据已失效";
    }

    public static final String updateType = "update";
    public static final String errorType = "error";

    /**
     * extraFlagOne and flagEnabled both equal 1, so comparisons treat them the same.
     */
    public static final int extraFlagOne = 1;
    public static final int flagEnabled = 1;
    public static final int flagDisabled = 0;

    /**
     * The four keys differ only in their suffix after UPDATE_TIPS_CACHE_KEY_, so each suffix must
     * stay unique for the keys to stay apart.
     */
    public static final String tipsCacheIgnoreTimesKey = "UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES";
    public static final String tipsCacheRequestTimesKey = "UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES";
    public static final String tipsCacheIntervalDaysKey = "UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS";
    public static final String tipsCacheVersionNameKey = "UPDATE_TIPS_CACHE_KEY_VERSION_NAME";
}
