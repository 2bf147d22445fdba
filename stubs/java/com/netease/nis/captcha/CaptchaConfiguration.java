package com.netease.nis.captcha;

import android.content.Context;

/**
 * Stand-in for the YiDun captcha SDK's configuration (com.netease.nis.captcha): holds what the
 * builder was given.
 */
public class CaptchaConfiguration {
    public enum ModeType {MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE}

    final Context context;
    final ModeType mode;
    final CaptchaListener listener;
    final String captchaId;

    private CaptchaConfiguration(Builder b, Context context) {
        this.context = context;
        this.mode = b.mode;
        this.listener = b.listener;
        this.captchaId = b.captchaId;
    }

    public static class Builder {
        private ModeType mode = ModeType.MODE_CAPTCHA;
        private CaptchaListener listener;
        private String captchaId;

        /**
         * This stub drops the argument, as debug and failedMaxRetryCount below also do, while the
         * YiDun builder keeps each setting for its dialog.
         */
        public Builder touchOutsideDisappear(boolean disappear) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder mode(ModeType mode) {
            this.mode = mode;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder failedMaxRetryCount(int count) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this, context);
        }
    }
}
