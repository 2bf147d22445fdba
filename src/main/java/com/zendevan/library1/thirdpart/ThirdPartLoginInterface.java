package com.zendevan.library1.thirdpart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * desc   : 三方登录统一对外接口
 */
public interface ThirdPartLoginInterface {

    /**
     * 登录
     */
    void login(Activity activity);

    /**
     * 登出
     */
    void logout(Context activity);

    /**
     * 移除回调
     */
    void removeCallBack();

    /**
     * 三方Activity返回结果统一接口
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
