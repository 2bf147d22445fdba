/*
 * Receives the init result code and message; the permission-refused and tourist-info hooks default
 * to doing nothing.
 */
package com.zendevan;

import com.zendevan.library1.model.TouristInfo;

public interface UcInitCallBack {
    void initResult(int errorCode, String msg);

    default void permissionRefused() {
    }

    /**
     * 获取游客用户信息
     * @param touristInfo 游客用户信息
     */
    default void initTouristInfo(TouristInfo touristInfo){
    }
}
