/*
 * Runs the com.netease.nis.captcha SDK for one validation at a time. init4 creates a configuration
 * builder, and bindActivity stores the activity and ties release to its destruction. validate
 * builds a configuration from the mode, the id and a new listener, then starts the SDK's shared
 * Captcha instance. The listener forwards outcomes to the callback stored by the latest validate:
 * a non-empty validate string becomes onCaptchaResult(validate, true), an empty one becomes
 * onValidateFailed, and a load error becomes onFailed. release destroys the shared instance and
 * drops the callback, listener and activity.
 */
package com.zendevan.captcha;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;

public class YiDunCaptcha extends BaseCaptcha {
    /**
     * Set on each validate. The listener reads it when an event arrives, so after release it is
     * null and events are ignored.
     */
    private CaptchaCallback callback;
    private String captchaId;
    private CaptchaListener listener;
    /**
     * Must be bound and usable before validate; otherwise validate reports onFailed.
     */
    private FragmentActivity activity;
    private CaptchaConfiguration.Builder configBuilder;
    /**
     * true selects the SDK's intelligent no-sense mode; false selects the plain captcha mode.
     */
    private boolean smartMode = true;

    @Override
    public void init4(Context context) {
        configBuilder = new CaptchaConfiguration.Builder()
                .touchOutsideDisappear(false)
                .debug(UcLog.isLoggable());
    }

    @Override
    public void bindActivity(FragmentActivity activity) {
        super.bindActivity(activity);
        this.activity = activity;
    }

    @Override
    public void validate(CaptchaCallback callback) {
        this.callback = callback;
        CaptchaConfiguration config = null;
        // Fails fast if init4 has not run or the activity is no longer usable.
        if (configBuilder == null || !ContextUtils.checkContext(activity)) {
            if (this.callback != null) {
                this.callback.onFailed();
            }
            return;
        }

        if (configBuilder != null) {
            listener = new CaptchaListener() {

                @Override
                public void onClose(Captcha.CloseType closeType) {
                    //关闭VCodeView时回调
                    UcLog.d("YiDunCaptcha", "onClose, closeType:" + closeType);
                    // A user close during validation destroys the shared SDK instance; other close
                    // types leave it in place.
                    if (closeType != null && closeType == Captcha.CloseType.USER_CLOSE) {
                        //验证过程中关闭验证码
                        Captcha.getInstance().destroy();
                    }
                }

                @Override
                public void onError(int errCode, String s) {
                    //验证码加载失败回调
                    UcLog.d("YiDunCaptcha", "onError, code:" + errCode + " msg:" + s);
                    // Load failures are also sent as a login page statistics event.
                    UcLoginStatisticsUtils.sendLoginPageEvent(
                        "ydyzm",
                        "ydyzmtc",
                        "loadfail"
                    );
                    if (getCallback(YiDunCaptcha.this) != null)
                        getCallback(YiDunCaptcha.this).onFailed();
                }

                @Override
                public void onReady() {
                    //验证码VCodeView显示时回调
                    UcLog.d("YiDunCaptcha", "onReady");
                }

                /**
                 * 验证码验证结果回调
                 * @param result 验证结果
                 * @param validate 二次验证码校验串
                 * @param msg 附加信息
                 */
                @Override
                public void onValidate(String result, String validate, String msg) {
                    UcLog.d("YiDunCaptcha", "onValidate, result:" + result + " validate:" + validate + " msg" + msg);
                    // Only a non-empty validate string counts as success, and that string is what
                    // onCaptchaResult receives.
                    if (!TextUtils.isEmpty(validate)) {

                        if (getCallback(YiDunCaptcha.this) != null)
                            getCallback(YiDunCaptcha.this).onCaptchaResult(validate, true);
                    } else {
                        if (getCallback(YiDunCaptcha.this) != null)
                            getCallback(YiDunCaptcha.this).onValidateFailed();
                    }
                }
            };
            // The builder is reused across calls, so each build overwrites the mode, listener and
            // id with the current values.
            config = configBuilder.mode(smartMode ? CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE : CaptchaConfiguration.ModeType.MODE_CAPTCHA)
                    .listener(listener)
                    .captchaId(captchaId)
                    .failedMaxRetryCount(3)
                    .build(activity);
            // If init returns null, nothing is shown and no callback fires.
            Captcha captcha = Captcha.getInstance().init(config);
            if (captcha != null) {
                captcha.validate();
            }
        }
    }

    public void setSmartMode(boolean smartMode) {
        this.smartMode = smartMode;
    }

    @Override
    public void setCaptchaId(String sessionId) {
        this.captchaId = sessionId;
    }

    @Override
    public void reset() {

    }


    @Override
    public void release() {
        // Called from ON_DESTROY through BaseCaptcha; it destroys the shared SDK instance and
        // drops the references to the activity and callback.
        Captcha.getInstance().destroy();
        listener = null;
        callback = null;
        activity = null;
    }

    @Override
    public void dismiss() {

    }

    /**
     * Static accessor the anonymous listener uses to read the current callback field.
     */
    public static CaptchaCallback getCallback(YiDunCaptcha yiDunCaptcha) {
        return yiDunCaptcha.callback;
    }
}
