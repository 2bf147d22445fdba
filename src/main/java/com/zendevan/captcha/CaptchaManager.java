/*
 * Process-wide singleton that picks and drives one captcha provider. loadConfig merges a cached
 * config with a cloud one and hands it to parseConfig, which calls initCaptcha to build either a
 * YiDunCaptcha or a no-op NullCaptcha. This must happen before validate, or validate reports
 * onFailed. validate checks the activity and provider, then startValidate switches the session,
 * binds the activity and runs the provider. dismissCaptcha and getCaptchaId use the same shared
 * provider and config fields.
 */
package com.zendevan.captcha;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.VerifyConfig;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;

/**
 * 客户端验证码管理器
 */
public class CaptchaManager {
    /**
     * Current provider; it is null until initCaptcha runs and is replaced on each initCaptcha
     * call.
     */
    private CaptchaProvider captcha;
    /**
     * Last session seen by switchSession; a change resets the provider.
     */
    private String sessionId;
    private static volatile CaptchaManager instance;
    /**
     * Config in use; once parseConfig has run it is never null, because a default VerifyConfig is
     * used when none is given.
     */
    private VerifyConfig verifyConfig;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static CaptchaManager getInstance() {
        if (instance == null) {
            synchronized (CaptchaManager.class) {
                if (instance == null) {
                    instance = new CaptchaManager();
                }
            }
        }
        return instance;
    }

    private CaptchaManager() {
    }

    /**
     * Stores sessionId and resets the provider only when the id differs (TextUtils.equals treats
     * two nulls as equal). Returns the current provider, which may be null.
     */
    public CaptchaProvider switchSession(String sessionId) {
        if (!TextUtils.equals(this.sessionId, sessionId)) {
            this.sessionId = sessionId;
            if (this.captcha != null) {
                this.captcha.reset();
            }
        }
        return captcha;
    }

    public void startValidate(FragmentActivity activity, CaptchaParams params, CaptchaCallback callback) {
        // A null params maps to an empty session id.
        CaptchaProvider captcha = switchSession(params == null ? "" : params.getSessionId());
        // Only a YiDunCaptcha is run. With a NullCaptcha or no provider, the callback gets
        // onCaptchaResult("", false) at once instead of a failure.
        if (captcha instanceof YiDunCaptcha) {
            captcha.bindActivity(activity);
            captcha.validate(callback);
        } else {
            if (callback != null) {
                callback.onCaptchaResult("", false);
            }
        }
    }

    /**
     * 合并本地缓存与云端下发的验证码配置，并据此初始化验证码
     *
     * @param context
     * @param cloudEntity 云端配置，可为空
     * @param cloudConfig 云端配置为空时是否改用本地缓存的配置
     */
    public void loadConfig(Context context, LoginCloudConfigEntity cloudEntity, boolean cloudConfig) {
        // The cached config is read first so its captchaId can fill a gap in the chosen config.
        String cfg = DataUtil.getString(context, "loginConfigV3");
        VerifyConfig dataConfig = null;

        if (!TextUtils.isEmpty(cfg)) {
            LoginCloudConfigEntity temp = JsonUtils.toObj(cfg, LoginCloudConfigEntity.class);
            if (temp != null) {
                dataConfig = temp.neConfig;
            }
        }
        // With no cloud entity and cloudConfig true, the cached neConfig is used if present. A
        // cloud entity always wins. With a null entity and a false flag, the previous verifyConfig
        // stays.
        if (cloudEntity == null && cloudConfig) {
            if (dataConfig != null) {
                this.verifyConfig = dataConfig;
            }
        } else if (cloudEntity != null) {
            this.verifyConfig = cloudEntity.neConfig;
        }
        // If the captcha is on but has no id, the cached id is borrowed; parseConfig's fallback
        // applies only if this still leaves it empty.
        if (verifyConfig != null && verifyConfig.isYiDunOpen() && TextUtils.isEmpty(verifyConfig.captchaId) && dataConfig != null) {
            verifyConfig.captchaId = dataConfig.captchaId;
        }

        parseConfig(context, verifyConfig);
    }

    /**
     * Codes 304 and 305 count as errors. validate applies this to params.size, so setSize(304)
     * makes validate fail.
     */
    private boolean isCaptchaErrorCode(int code) {
        switch (code) {
            case 304:
            case 305:
                return true;
        }
        return false;
    }

    public void parseConfig(Context context, VerifyConfig verifyConfig) {
        UcLog.d("parseConfig start:" + ((verifyConfig != null) ? verifyConfig.toString() : ""));
        // A null config yields a default VerifyConfig, whose settings then decide which provider
        // is built below.
        if (verifyConfig == null) {
            this.verifyConfig = new VerifyConfig();
        } else {
            this.verifyConfig = verifyConfig;
            // When the captcha is on without an id, a fixed id and the smart type are filled in.
            if (verifyConfig.isYiDunOpen() && TextUtils.isEmpty(verifyConfig.captchaId)) {
                verifyConfig.captchaId = "YOUR_CAPTCHA_ID";
                verifyConfig.captchaType = "smart";
            }
        }
        // Index 0 selects YiDunCaptcha in initCaptcha; index 1 selects NullCaptcha.
        int index = this.verifyConfig.isYiDunOpen() ? 0 : 1;
        initCaptcha(context, index, this.verifyConfig.captchaId, this.verifyConfig.isSmart());
    }

    /**
     * sessionId here is the captcha id passed to setCaptchaId, not a switchSession key.
     */
    public void initCaptcha(Context context, int captchaIndex, String sessionId, boolean smartMode) {
        UcLog.d("int start: [captchaIndex:" + captchaIndex
                + ", sessionId:" + sessionId
                + ", smartMode:" + smartMode+ "]");
        // Without a context the no-op provider is used, even if the captcha is on.
        if (context == null || captchaIndex == 1) {
            captcha = new NullCaptcha();
            captcha.init4(context);
            return;
        }
        // Replaces any earlier provider. The captcha id and mode are set here because validate
        // reads them when it builds the configuration.
        this.captcha = new YiDunCaptcha();
        captcha.setCaptchaId(sessionId);
        ((YiDunCaptcha) captcha).setSmartMode(smartMode);
        captcha.init4(context);
    }

    /**
     * 进行验证码验证，页面不可用、验证码未初始化或为错误码时回调失败
     *
     * @param activity
     * @param params
     * @param callback
     */
    public void validate(FragmentActivity activity, CaptchaParams params, CaptchaCallback callback) {
        // Null params become a session-less set with size 200, so the error-code check below
        // passes.
        if (params == null) {
            params = CaptchaParams.createEmpty();
        }
        // Each early exit reports onFailed: an unusable activity, no provider yet, or an
        // error-code size for YiDunCaptcha.
        if (!ContextUtils.checkContext(activity)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (captcha == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (captcha instanceof YiDunCaptcha) {
            if (isCaptchaErrorCode(params.size)) {
                if (callback != null) {
                    callback.onFailed();
                }
                return;
            }
        }
        startValidate(activity, params, callback);

    }

    /**
     * 取消验证码
     *
     * @param sessionId
     */
    public void dismissCaptcha(String sessionId) {
        // Switching to the given session first resets the provider if the id changed, then
        // dismisses it.
        CaptchaProvider captcha = switchSession(sessionId);
        if (captcha != null) {
            captcha.dismiss();
        }
    }

    /**
     * Returns "" when the captcha is off or no config is loaded; otherwise returns the config's
     * id, which may itself be null.
     */
    public String getCaptchaId(boolean openCaptcha) {
        if (!openCaptcha) {
            return "";
        }
        return verifyConfig != null ? verifyConfig.captchaId : "";
    }
}
