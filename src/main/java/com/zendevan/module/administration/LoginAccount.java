/*
 * Enumerates the account types shown on the admin page. Each pairs a UcLoginType with a display
 * label and a third-party key. The one-argument startAuth navigates for phone, email and password
 * and does nothing for QQ and WX. The two-argument overload does the reverse: it launches
 * authorisation for QQ and WX and returns null for the rest.
 */
package com.zendevan.module.administration;

import android.app.Activity;

import com.zendevan.ThirdPartLoginLauncher;
import com.zendevan.UserCenterNavigator;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.thirdpart.IThirdPartCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;

/**
 * The rows of the account admin page. The account's own rows (phone, email, password) open their
 * bind / change page; the third-party rows (QQ, WeChat) start the platform's authorisation.
 */
public enum LoginAccount {
    PHONE(UcLoginType.PHONE, "手机号", ""),
    EMAIL(UcLoginType.EMAIL, "邮箱", ""),
    QQ(UcLoginType.QQ, "QQ", "qq"),
    WX(UcLoginType.WX, "微信", "weixin"),
    PASSWORD(UcLoginType.PASSWORD, "密码", "");

    private final UcLoginType loginType;
    private final String displayName;
    /**
     * Empty for the rows that are not third-party accounts.
     */
    private final String unbindKey;

    LoginAccount(UcLoginType loginType, String displayName, String unbindKey) {
        this.loginType = loginType;
        this.displayName = displayName;
        this.unbindKey = unbindKey;
    }

    public UcLoginType getLoginType() {
        return loginType;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the same label as getDisplayName.
     */
    public String getPlatformName() {
        return displayName;
    }

    /** The type name thirdBind / thirdUnbind take. */
    public String getUnbindKey() {
        return unbindKey;
    }

    /** Opens the bind / change page of one of the account's own rows. */
    public void startAuth(Activity activity) {
        if (activity == null) {
            return;
        }
        switch (this) {
            case PHONE:
                UserCenterNavigator.startBindPhone(activity);
                break;
            case EMAIL:
                UserCenterNavigator.startBindEmail(activity);
                break;
            case PASSWORD:
                UserCenterNavigator.startModifyPassword(activity);
                break;
            // QQ and WX end up here, since their authorisation needs the callback overload.
            default:
                break;
        }
    }

    /** Starts QQ / WeChat authorisation; null for the account's own rows. */
    public ThirdPartLoginInterface startAuth(Activity activity, IThirdPartCallback callback) {
        if (this == QQ) {
            // QQ goes through login and WX through loginSecondary; the returned
            // ThirdPartLoginInterface comes straight from the launcher.
            return ThirdPartLoginLauncher.login(activity, callback);
        } else if (this == WX) {
            return ThirdPartLoginLauncher.loginSecondary(activity, callback);
        }
        return null;
    }
}
