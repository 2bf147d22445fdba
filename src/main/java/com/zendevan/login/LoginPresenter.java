/*
 * Contract for the login presenter: one entry point for each login method, plus hooks for activity
 * results, leftover loading state and callback cleanup.
 */
package com.zendevan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.library1.model.LoginModelV4;

import java.util.List;

/**
 * The login pages' presenter (LoginPresenter2).
 */
public interface LoginPresenter {

    void removeCallBack();

    /**
     * A login answer: runs the step the server asks for (bind phone / set password) or fetches
     * the ticket.
     */
    void handleLoginResult(LoginModelV4 loginModel, int loginType);

    /** Password login after the captcha; size is the captcha's size. */
    void loginByPassword(Context context, int size);

    /**
     * Takes the captcha id and random code obtained from the captcha, unlike loginByPassword,
     * which takes only its size.
     */
    void loginByAccount(Context context, String captchaId, String randomCode);

    void loginByQq(Activity activity);

    void loginByWeixin(Activity activity);

    List<String> getLoginTypes();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void sendVerifyCode(FragmentActivity activity, String phone, String captchaId, String randomCode, String flag);

    void loginByPhoneCode2(String phone, String code);

    /** Closes a loading dialog a third-party login left open. */
    void checkLoading();
}
