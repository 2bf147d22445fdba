/*
 * Account value built from uid, nickname and expiry; copyOf turns any BaseAccountInfo into this
 * type and returns null for null.
 */
package sdk.account;

import core.BaseAccountInfo;

public class AccountInfo extends BaseAccountInfo {
    public AccountInfo(String uid, String nickname, long expire) {
        super(uid, nickname, expire);
    }

    public static AccountInfo copyOf(BaseAccountInfo source) {
        if (source == null) return null;
        return new AccountInfo(source.getUid(), source.getNickname(), source.getExpire());
    }
}
