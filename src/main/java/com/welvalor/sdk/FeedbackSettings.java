/*
 * Stores the feedback SDK's settings in preferences through PrefsHelper and reads them back, all
 * through one shared instance held by SingletonHolder. Most save and get methods pass the context
 * field, so setContext has to run before them. getAppKey, getAppSecret, isConfigured and getPassId
 * take a context argument instead. Each read supplies its own fallback when a key was never
 * written, such as an empty string, 10 for the minimum input length or true for the translucent
 * status bar. The activities read the status bar and dark mode flags in their onCreate.
 */
package com.welvalor.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.image.PrefsHelper;
import app.image.StreamUtils;

import java.io.Serializable;

public class FeedbackSettings implements Serializable {
    /**
     * Fallback theme resource, written by the constructor and returned by getTheme when no theme
     * has been saved.
     */
    private static final int defaultTheme = R.style.FeedbackBaseTheme;

    /**
     * Used by the preference calls below. It is null until setContext runs, and the single
     * instance keeps whatever context was set last.
     */
    private Context context;

    public static class SingletonHolder {
        /**
         * Created once, when SingletonHolder is first initialized, and the constructor's default
         * writes run at that moment.
         */
        public static final FeedbackSettings INSTANCE = new FeedbackSettings();

        public static FeedbackSettings getInstance() {
            return INSTANCE;
        }
    }

    public static FeedbackSettings getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    // 禁止外部构造
    private FeedbackSettings() {
        // These first writes set the same defaults that getTheme, getMinContentLength and
        // isTransStatusBarEnabled fall back to. If a default changes, change it in both places.
        PrefsHelper.putInt(context, "sp_feedback_theme", defaultTheme);
        PrefsHelper.putInt(context, "sp_feedback_min_input_length", 10);
        PrefsHelper.putBoolean(context, "sp_feedback_enable_trans_status_bar", true);
    }

    /**
     * 保存反馈页输入框title的文字，可以多种设置
     *
     * @param i          i == 0 意见反馈，i == 1 问题反馈
     * @param sectionStr 输入框的标题
     */
    public void saveInputSectionTitle(final int i, final String sectionStr) {
        // Only 0 and 1 write anything. Another value, such as 2, is ignored here, yet
        // getContentTitle(2) still reads the i == 0 key.
        if (i == 1) {
            // 问题反馈
            PrefsHelper.putString(context, "sp_problem_input_section_title", sectionStr);
        } else if (i == 0) {
            PrefsHelper.putString(context, "sp_feedback_input_section_title", sectionStr);
        }
    }

    /**
     * 获取输入框的title
     *
     * @param i i == 0 意见反馈，i == 1 问题反馈
     * @return String 输入框的标题
     */
    public String getContentTitle(final int i) {
        // Any value other than 1, including negatives, reads the i == 0 key. A title that was
        // never saved comes back as an empty string.
        if (i == 1) {
            // 问题反馈
            return PrefsHelper.getString(context, "sp_problem_input_section_title", "");
        }
        return PrefsHelper.getString(context, "sp_feedback_input_section_title", "");
    }

    /**
     * 保存反馈页上传图片title的文字，可以多种设置
     *
     * @param i          i == 0 意见反馈，i == 1 问题反馈
     * @param sectionStr 上传图片的标题
     */
    public void saveUploadPicSectionTitle(final int i, final String sectionStr) {
        // Uses the same dispatch as saveInputSectionTitle: 1 and 0 each pick a key, and every
        // other value writes nothing.
        if (i == 1) {
            PrefsHelper.putString(context, "sp_problem_upload_pic_section_title", sectionStr);
        } else if (i == 0) {
            PrefsHelper.putString(context, "sp_feedback_upload_pic_section_title", sectionStr);
        }
    }

    /**
     * 获取上传图片的title
     *
     * @param i i == 0 意见反馈，i == 1 问题反馈
     * @return String  上传图片的标题
     */
    public String getPictureTitle(final int i) {
        // Reads by the same rule as getContentTitle: 1 selects the problem key and any other value
        // selects the i == 0 key.
        if (i == 1) {
            return PrefsHelper.getString(context, "sp_problem_upload_pic_section_title", "");
        }
        return PrefsHelper.getString(context, "sp_feedback_upload_pic_section_title", "");
    }

    /**
     * 保存反馈页联系方式title的文字，可以多种设置
     *
     * @param i          i == 0 意见反馈，i == 1 问题反馈
     * @param sectionStr 联系方式的标题
     */
    public void saveUsSectionTitle(final int i, final String sectionStr) {
        if (i == 1) {
            PrefsHelper.putString(context, "sp_problem_us_section_title", sectionStr);
        } else if (i == 0) {
            PrefsHelper.putString(context, "sp_feedback_us_section_title", sectionStr);
        }
    }

    /**
     * Reads the contact title saved by saveUsSectionTitle. Any i other than 1 maps to the i == 0
     * key, and the fallback is an empty string.
     */
    public String getContactTitle(final int i) {
        if (i == 1) {
            return PrefsHelper.getString(context, "sp_problem_us_section_title", "");
        }
        return PrefsHelper.getString(context, "sp_feedback_us_section_title", "");
    }


    /**
     * 向反馈后台提供appkey 与app 密钥
     *
     * @param appKey    请妥善保管好appKey及secretKey。
     * @param secretKey 请妥善保管好appKey及secretKey。
     */
    public void saveAppCredentials(final String appKey, final String secretKey) {
        // Without a context nothing is written, so isConfigured stays false until this is
        // called after setContext.
        if (context == null) {
            return;
        }
        PrefsHelper.putString(context, "sp_feedback_app_key", appKey);
        PrefsHelper.putString(context, "sp_feedback_secret_key", secretKey);
    }

    /**
     * Reads through the passed context rather than the field, so it does not depend on setContext.
     * An unset key yields an empty string.
     */
    public String getAppKey(final Context context) {
        return PrefsHelper.getString(context, "sp_feedback_app_key", "");
    }


    public String getAppSecret(final Context context) {
        return PrefsHelper.getString(context, "sp_feedback_secret_key", "");
    }

    /**
     * appKey与secretKey是否都已设置
     */
    public boolean isConfigured(final Context context) {
        if (context == null) {
            return false;
        }
        // Both values must be non-empty. For example, a saved appKey with no secretKey gives
        // false, and so does a secretKey saved as an empty string.
        return !TextUtils.isEmpty(getAppKey(context)) && !TextUtils.isEmpty(getAppSecret(context));
    }


    /**
     * 设置皮肤。
     *
     * @param theme       主题
     * @param isForceDark 是否深色模式
     */
    public void saveThemeAndDarkMode(final int theme, final boolean isForceDark) {
        // Both values are written together, so saving a theme also overwrites the dark mode flag
        // that isDarkMode returns to the activities.
        PrefsHelper.putInt(context, "sp_feedback_theme", theme);
        PrefsHelper.putBoolean(context, "sp_feedback_dark_mode", isForceDark);
    }

    public int getTheme() {
        return PrefsHelper.getInt(context, "sp_feedback_theme", defaultTheme);
    }

    /**
     * 保存QQ号及QQ密钥。
     *
     * @param qqNumber 请妥善保管
     */
    public void saveQqCredentials(final String qqNumber, final String qqSecretKey) {
        // The number and its key go under separate keys, read back by getQqNumber and
        // getQqSecretKey, each defaulting to an empty string.
        PrefsHelper.putString(context, "sp_feedback_qq_number", qqNumber);
        PrefsHelper.putString(context, "sp_feedback_qq_secret_key", qqSecretKey);
    }

    public String getWechatNumber() {
        return PrefsHelper.getString(context, "sp_feedback_wechat_number", "");
    }

    /**
     * 保存微信号。
     *
     * @param wechatNumber 微信号
     */
    public void saveWechatNumber(final String wechatNumber) {
        PrefsHelper.putString(context, "sp_feedback_wechat_number", wechatNumber);
    }

    public String getQqSecretKey() {
        return PrefsHelper.getString(context, "sp_feedback_qq_secret_key", "");
    }

    public String getQqPackageName() {
        // Falls back to a fixed package name when this key has never been written.
        return PrefsHelper.getString(context, "sp_feedback_qq_package_name", "com.tencent.mobileqq");
    }

    public String getQqNumber() {
        return PrefsHelper.getString(context, "sp_feedback_qq_number", "");
    }


    /**
     * The two hints are independent: getContentHint reads the key written by saveEditTextHint, and
     * getContactHint reads the key written by saveEditTextHint2.
     */
    public String getContentHint() {
        return PrefsHelper.getString(context, "sp_feedback_edit_text_hint", "");
    }

    public String getContactHint() {
        return PrefsHelper.getString(context, "sp_feedback_edit_text_hint2", "");
    }

    /**
     * 保存编辑框的提示语
     */
    public void saveEditTextHint(String hintText) {
        PrefsHelper.putString(context, "sp_feedback_edit_text_hint", hintText);
    }

    public void saveEditTextHint2(String hintText) {
        PrefsHelper.putString(context, "sp_feedback_edit_text_hint2", hintText);
    }

    /**
     * 保存输入框最小字数限制
     */
    public void saveMinInputLength(int minInputLength) {
        // No range check is made; the value is stored as given, including zero or a negative
        // number.
        PrefsHelper.putInt(context, "sp_feedback_min_input_length", minInputLength);
    }

    public int getMinContentLength() {
        return PrefsHelper.getInt(context, "sp_feedback_min_input_length", 10);
    }

    /**
     * Stays false until saveThemeAndDarkMode stores true. The activities pass this value to
     * setStatusBarLightMode.
     */
    public boolean isDarkMode() {
        return PrefsHelper.getBoolean(context, "sp_feedback_dark_mode", false);
    }

    /**
     * 保存passid
     */
    public void savePassId(String passId) {
        PrefsHelper.putString(context, "sp_feedback_pass_id_key", passId);
    }

    /**
     * Like getAppKey, this reads through the caller's context instead of the stored one.
     */
    public String getPassId(final Context context) {
        return PrefsHelper.getString(context, "sp_feedback_pass_id_key", "");
    }

    /**
     * 是否开启反馈页沉浸式状态栏。如果不设置，默认开启。
     */
    public void setTransStatusBarEnabled(boolean enable) {
        PrefsHelper.putBoolean(context, "sp_feedback_enable_trans_status_bar", enable);
    }

    public boolean isTransStatusBarEnabled() {
        return PrefsHelper.getBoolean(context, "sp_feedback_enable_trans_status_bar", true);
    }

    /**
     * 保存地址
     */
    public void saveLocation(String area, double longitude, double latitude) {
        // Coordinates are stored as text through String.valueOf. For example, longitude 116.5 is
        // stored as "116.5", and getLongitude returns that string, or an empty string if nothing
        // was saved.
        PrefsHelper.putString(context, "sp_feedback_gps_area", area);
        PrefsHelper.putString(context, "sp_feedback_longitude", String.valueOf(longitude));
        PrefsHelper.putString(context, "sp_feedback_latitude", String.valueOf(latitude));
    }

    public String getGpsArea() {
        return PrefsHelper.getString(context, "sp_feedback_gps_area", "");
    }

    public String getLatitude() {
        return PrefsHelper.getString(context, "sp_feedback_latitude", "");
    }

    public String getLongitude() {
        return PrefsHelper.getString(context, "sp_feedback_longitude", "");
    }

    /**
     * 以URI形式保存Intent
     */
    public void saveCommitDirectIntent(final Intent intent) {
        // toUri(0) flattens the intent into one string so it fits a string preference. A null
        // intent throws here, because toUri is called on it.
        PrefsHelper.putString(context, "sp_feedback_commit_direct_intent", intent.toUri(0));
    }

    public Intent getCommitDirectIntent() {
        // Rebuilds the intent from the stored URI string through StreamUtils.parseIntentUri. When
        // nothing was saved, that call receives an empty string.
        return StreamUtils.parseIntentUri(PrefsHelper.getString(context, "sp_feedback_commit_direct_intent", ""));
    }


    /**
     * 设置是否请求权限
     */
    public void setRequestPermission(boolean requestPermission) {
        PrefsHelper.putBoolean(context, "sp_feedback_request_permission", requestPermission);
    }

    public boolean isRequestPermission() {
        return PrefsHelper.getBoolean(context, "sp_feedback_request_permission", false);
    }
}
