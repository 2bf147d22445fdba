package com.zendevan.library1.thirdpart;

/**
 * desc   : 三方授权回调
 */
public interface IThirdPartAuthCallback extends IThirdPartCallback {

    /**
     * 授权成功
     *
     * @param accessToken 授权信息
     * @param openId      用户唯一标识
     */
    void onAuthSuccess(String accessToken, String openId);

}
