/*
 * Callback contract for a third-party login, adding to IThirdPartCallback one method for the
 * authorised result with ids, nickname, User and an int login model, and one for the network
 * result.
 */
package com.zendevan.library1.thirdpart;

import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.User;

/**
 * 三方登录相关回调
 */
public interface ThirdPartLoginCallback extends IThirdPartCallback{

    /**
     * Interface constant, implicitly public static final, shared by every implementer.
     */
    int UNKNOWN_ERROR_CODE = -1;

    /**
     * 三方登录，授权成功
     *
     * @param accessToken 授权信息
     * @param openId      用户唯一标识
     * @param nickname    用户昵称
     * @param userObj     用户信息对象
     */
    void onLoginSuccessV4(String accessToken, String openId, String unionId, String nickname, User userObj, int loginModel);

    /**
     * 三方登录网络请求成功
     *
     * @param userFlag 状态码
     * @param bean     实体里面有获取到的用户信息
     */
    void onLoginNetSuccess(LoginModelV4 bean, int userFlag);
}
