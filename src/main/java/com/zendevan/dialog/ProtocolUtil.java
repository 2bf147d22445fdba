/*
 * Reads and stores whether the user agreed to the protocol. When the SDK's user-protocol status is
 * false, the SDK's default status is returned unchanged. Otherwise, agreement comes from the saved
 * flag agreeProtocolv3 or from UserCenterConfig.isProtocolCheck. setProtocolAgreed writes only
 * that saved flag.
 */
package com.zendevan.dialog;

import android.content.Context;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.DataUtil;

public class ProtocolUtil {

    public static boolean isProtocolAgreed() {
        if (!UserCenterSDK.getInstance().getUserProtocolStatus()) {
            return UserCenterSDK.getInstance().getDefaultProtocolStatus();
        }
        Context context = UserCenter2345Manager.getInstance().getApplicationContext();
        // Either source being true counts as agreed, so saving false cannot override a true config
        // value.
        return DataUtil.getBoolean(context, "agreeProtocolv3") || UserCenterConfig.isProtocolCheck();
    }

    public static void setProtocolAgreed(boolean enable) {
        Context context = UserCenter2345Manager.getInstance().getApplicationContext();
        DataUtil.setBooleanToSharedPre(context, "agreeProtocolv3", enable);
    }
}
