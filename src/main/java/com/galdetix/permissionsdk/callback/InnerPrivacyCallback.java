package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

/**
 * 隐私弹窗回调
 */
public interface InnerPrivacyCallback extends OnConfirmClickListener{
    /**
     * 用户点击了隐私政策
     */
    void onPrivacyPolicyClick();

    /**
     * 用户点击了隐私概要
     */
    void onPrivacySummaryClick();

    /**
     * 用户点击了青少年模式协议
     */
    void onTeenagerProtocolClick();
    /**
     * 用户点击了用户协议
     */
    void onUserProtocolClick();


    /**
     * 用户点击了协议的同意button
     */
    void onPrivacyAndProtocolAgreed();
}
