/*
 * Starts a third-party login from an Activity. login and loginSecondary only fix the type (1 or 2)
 * and delegate to loginByType. loginByType validates the Activity, has ThirdPartLoginFactory build
 * a handler on the application context, calls its login with the Activity, and returns the handler
 * or null.
 */
package com.zendevan;

import android.app.Activity;

import com.zendevan.library1.thirdpart.IThirdPartCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.util.ContextUtils;

public class ThirdPartLoginLauncher {

    public static ThirdPartLoginInterface login(Activity activity, IThirdPartCallback callback) {
        return loginByType(activity, callback, 1);
    }

    /**
     * @param activity 上下文
     * @param callback 回调
     */
    public static ThirdPartLoginInterface loginSecondary(Activity activity, IThirdPartCallback callback) {
        return loginByType(activity, callback, 2);
    }

    private static ThirdPartLoginInterface loginByType(Activity activity, IThirdPartCallback callback, int type) {
        // An Activity rejected by ContextUtils.checkContext yields null, and no handler is built.
        if (!ContextUtils.checkContext(activity)) {
            return null;
        }
        // The factory receives the application context, while the Activity itself is passed only
        // to login below; an unknown type gives null, and login is then skipped.
        ThirdPartLoginInterface thirdPartLoginInterface = ThirdPartLoginFactory.createThirdPartLogin(activity.getApplicationContext(), callback, type);
        if (thirdPartLoginInterface != null) {
            thirdPartLoginInterface.login(activity);
        }
        return thirdPartLoginInterface;
    }

}
