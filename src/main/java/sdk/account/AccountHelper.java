/*
 * Static facade that forwards account queries to BaseAccountHelper with the given context. It
 * wraps user-info results in AccountInfo through AccountInfo.copyOf, which passes null through.
 * Only getUid and getUserInfo are synchronized, both on the AccountHelper class.
 */
package sdk.account;

import android.content.Context;

import core.BaseAccountHelper;

public class AccountHelper extends BaseAccountHelper {
    public static synchronized String getUid(Context context) {
        return BaseAccountHelper.getUid(context);
    }

    public static synchronized AccountInfo getUserInfo(Context context) {
        // Gives null when the base query returns null; otherwise a new AccountInfo with the same
        // uid, nickname and expiry.
        return AccountInfo.copyOf(BaseAccountHelper.queryUserInfo(context));
    }

    public static void clearUserInfo(Context context) {
        BaseAccountHelper.clearUserInfo(context);
    }

    public static AccountInfo getLastUserInfo(Context context) {
        return AccountInfo.copyOf(BaseAccountHelper.queryLastUserInfo(context));
    }

    public static String getToken(Context context) {
        return BaseAccountHelper.getToken(context);
    }

    public static AccountInfo getCachedUserInfo(Context context) {
        return AccountInfo.copyOf(BaseAccountHelper.queryCachedUserInfo(context));
    }

    public static String getAccountName(Context context) {
        return BaseAccountHelper.getAccountName(context);
    }

    public static String getNickname(Context context) {
        return BaseAccountHelper.getNickname(context);
    }

    public static String getAvatar(Context context) {
        return BaseAccountHelper.getAvatar(context);
    }

    /**
     * Passes on any exception thrown by the base check.
     */
    public static boolean isLoggedIn(Context context) throws Exception {
        return BaseAccountHelper.isLoggedIn(context);
    }
}
