/*
 * Builder-style holder: each setter stores its value and returns the same object, so calls can be
 * chained before the object is handed over, and the getters read the values back. String fields
 * start as empty strings rather than null. fastVerifyEnable starts true and the other switches
 * start false. The nested UiOption carries the page styling with its own defaults.
 */
package com.zendevan.config;

import android.graphics.Color;

import com.zendevan.library1.model.UcLoginType;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host hands to UserCenterSDK.init: the passport keys, the saved session, the login
 * types offered, switches, and the look of the pages (UiOption).
 */
public class UcDefaultConfig {
    /**
     * Passport identity and crypto values, set together by setUserCenterInfo; until then each is
     * an empty string.
     */
    private String mid = "";
    private String aesKey = "";
    private String aesIv = "";
    private String signKey = "";
    /**
     * Saved session fields, set together by setUserInfoV4 with phone, syncCode, fp and ticket in
     * that parameter order.
     */
    private String phone = "";
    private String syncCode = "";
    private String fp = "";
    private String ticket = "";
    private UiOption uiOption = new UiOption();
    private String appChannel = "";
    private boolean logEnable;
    private boolean fastVerifyEnable = true;
    private boolean needRequestPermission;
    /**
     * Null until setLoginType is called, and set back to null by a null list, so callers of
     * getLoginType must handle null.
     */
    private List<Enum<UcLoginType>> loginType;
    private String weChatId = "";
    private String qqId = "";
    private boolean autoRequest;
    private boolean checkAccountAfterInit;

    /**
     * Parameter order is mid, aesKey, aesIv, signKey. Nulls passed here are stored as null and
     * replace the empty-string defaults.
     */
    public UcDefaultConfig setUserCenterInfo(String mid, String aesKey, String aesIv, String signKey) {
        this.mid = mid;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
        this.signKey = signKey;
        return this;
    }

    public UcDefaultConfig setUserInfoV4(String phone, String syncCode, String fp, String ticket) {
        this.phone = phone;
        this.syncCode = syncCode;
        this.fp = fp;
        this.ticket = ticket;
        return this;
    }

    /**
     * A null UiOption is ignored, so the default instance or an earlier one stays, and getUiOption
     * never returns null.
     */
    public UcDefaultConfig setUiOptions(UiOption uiOption) {
        if (uiOption != null) {
            this.uiOption = uiOption;
        }
        return this;
    }

    public UcDefaultConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public UcDefaultConfig setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean fastVerifyEnable) {
        this.fastVerifyEnable = fastVerifyEnable;
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean needRequestPermission) {
        this.needRequestPermission = needRequestPermission;
        return this;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the config. The copy
     * is typed with Enum elements to match getLoginType.
     */
    public UcDefaultConfig setLoginType(List<UcLoginType> types) {
        if (types == null) {
            this.loginType = null;
        } else {
            this.loginType = new ArrayList<>(types);
        }
        return this;
    }

    public UcDefaultConfig setWeChatId(String weChatId) {
        this.weChatId = weChatId;
        return this;
    }

    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }

    public String getMid() {
        return mid;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getSyncCode() {
        return syncCode;
    }

    public String getFp() {
        return fp;
    }

    public String getTicket() {
        return ticket;
    }

    public UiOption getUiOption() {
        return uiOption;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isFastVerifyEnable() {
        return fastVerifyEnable;
    }

    public boolean isNeedRequestPermission() {
        return needRequestPermission;
    }

    /**
     * Returns the stored copy itself, so changes made through it alter this config.
     */
    public List<Enum<UcLoginType>> getLoginType() {
        return loginType;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public String getQqId() {
        return qqId;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    public boolean checkAccountAfterInit() {
        return checkAccountAfterInit;
    }

    /**
     * Look of the SDK pages. For the colours and icons -1 means "not set"; for resources 0 means
     * the SDK's default.
     */
    public static class UiOption {
        /**
         * Created here and never reassigned in this class, so getBackgroundConfig never returns
         * null.
         */
        private BackgroundConfig backgroundConfig = new BackgroundConfig();
        private int buttonResId;
        /**
         * Defaults to Color.WHITE; setButtonTextColor replaces it with any ARGB int.
         */
        private int buttonTextColor = Color.WHITE;
        private int iconResId;
        private int loginBackgroundResource;
        private String loginSpanStr = "";
        private String servicePhone = "";
        private boolean setUpBottom;
        private boolean titleAlignLeft;
        private int titleBackColor = -1;
        private int titleLeftIcon = -1;
        private int titleTextColor = -1;
        private int titleTextSize;
        /**
         * True by default; only setNeedLoginBackIcon(false) turns it off.
         */
        private boolean needLoginBackIcon = true;

        public UiOption setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public UiOption setTitleAlignLeft(boolean titleAlignLeft) {
            this.titleAlignLeft = titleAlignLeft;
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean needLoginBackIcon) {
            this.needLoginBackIcon = needLoginBackIcon;
            return this;
        }

        public BackgroundConfig getBackgroundConfig() {
            return backgroundConfig;
        }

        public int getButtonResId() {
            return buttonResId;
        }

        public int getButtonTextColor() {
            return buttonTextColor;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getLoginBackgroundResource() {
            return loginBackgroundResource;
        }

        public String getLoginSpanStr() {
            return loginSpanStr;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public boolean getSetUpBottom() {
            return setUpBottom;
        }

        public boolean getTitleAlignLeft() {
            return titleAlignLeft;
        }

        public int getTitleBackColor() {
            return titleBackColor;
        }

        public int getTitleLeftIcon() {
            return titleLeftIcon;
        }

        public int getTitleTextColor() {
            return titleTextColor;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public boolean isNeedLoginBackIcon() {
            return needLoginBackIcon;
        }
    }
}
