/*
 * Exposes the fast-verify switch from UserCenterConfig, with no logic of its own.
 */
package com.zendevan.dialog;

import com.zendevan.library1.UserCenterConfig;

public class FastVerifyUtil {

    /**
     * 判断是否开启快速验证
     */
    public static boolean isFastVerifyEnabled() {
        return UserCenterConfig.isFastVerifyEnable();
    }
}
