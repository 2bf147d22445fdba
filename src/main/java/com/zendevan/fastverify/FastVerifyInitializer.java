/*
 * Decides whether fast-verification setup may go on: it reports code 402 with a fixed failure
 * message through the UserCenterSDK singleton when the cloud SDK config turns the feature off or
 * the local config reports it disabled, and otherwise does nothing.
 */
package com.zendevan.fastverify;

import android.content.Context;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.SdkConfigModel;
import com.zendevan.library1.util.UcLog;

public class FastVerifyInitializer {

    public static void initFastVerify(Context context, LoginCloudConfigEntity loginCloudConfigEntity) {
        if(context == null){
            return;
        }
        // A null entity or null sdkConfig skips this check, so only the local config below
        // decides.
        if(loginCloudConfigEntity != null && loginCloudConfigEntity.sdkConfig != null){
            SdkConfigModel sdkConfigModel = loginCloudConfigEntity.sdkConfig;
            if(!sdkConfigModel.isNeedShanyan()){
                UcLog.i("init fastVerify config close");
                UserCenterSDK.getInstance().initResultOnMain(402,"登录失败，请重试");
                return;
            }
        }
        if(!UserCenterConfig.isFastVerifyConfigEnable()){
            UcLog.i("init fastVerify error config empty");
            UserCenterSDK.getInstance().initResultOnMain(402,"登录失败，请重试");
        }
    }
}
