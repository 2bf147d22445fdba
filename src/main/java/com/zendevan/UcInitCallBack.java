package com.zendevan;

import com.zendevan.library1.model.TouristInfo;

/**
 * Only initResult must be implemented; the other hooks do nothing by default.
 */
public abstract class UcInitCallBack {
    public abstract void initResult(int errorCode, String msg);

    public void permissionRefused() {
    }

    /**
     * 获取游客用户信息
     * @param touristInfo 游客用户信息
     */
    public void initTouristInfo(TouristInfo touristInfo){
    }
}
