package com.lib.base.ui.listener;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * 加载webview页面接口
 */
public interface OnPageLoadListener {

    /**
     * 开始加载
     */
    void onPageStarted(String url);

    /**
     * 结束加载
     */
    void onPageFinished(String url);

    /**
     * 获取请求头
     */
    Map<String, String> getHeaderMap(String url);

    /**
     * 展示关闭按钮
     */
    void showCloseView();

    /**
     * 加载失败处理
     */
    void onReceivedError();

    /**
     * 加载http失败处理
     */
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * 展示标题
     */
    void onReceivedTitle(WebView view, String title);

    /*
     * deeplink是否与白名单匹配
     * return true 匹配成功, false 匹配失败
     * */
    boolean isDeeplinkWhite(Intent intent);

    /*
     * deeplink 跳转
     * */
    void onPageDeepLinkJump(String url);

    /*
     * deeplink 目标应用未安装提示
     * */
    void onDeepLinkAppUninstall(String errMsg);


}
