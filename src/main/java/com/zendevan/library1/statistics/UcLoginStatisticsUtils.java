/*
 * Thin helpers that send login-page analytics events through StatisticsBuilder and map login type
 * names to page names. Each overload builds a fresh builder, so calls share no state. Arguments
 * left out stay empty, and an event with an empty page or event name is dropped by the builder.
 */
package com.zendevan.library1.statistics;

import android.text.TextUtils;

import com.zendevan.library1.model.UcLoginType;

public class UcLoginStatisticsUtils {

    public static void sendLoginPageEvent(String pageName, String position, String eventName) {
        StatisticsBuilder.create()
                .setPageName(pageName)
                .setPosition(position)
                .setEventName(eventName)
                .send();
    }

    public static void sendLoginPageEvent(String pageName, String position, String eventName, String extra) {
        StatisticsBuilder.create()
                .setPageName(pageName)
                .setPosition(position)
                .setEventName(eventName)
                .setExtra(extra)
                .send();
    }

    public static void sendLoginPageEvent(String pageName, String position, String eventName, String extra, String column1) {
        StatisticsBuilder.create()
                .setPageName(pageName)
                .setPosition(position)
                .setEventName(eventName)
                .setExtra(extra)
                .setColumn1(column1)
                .send();
    }

    /**
     * Compares against the type names of UcLoginType PHONE, PASSWORD, WX and QQ in that order; an
     * empty or unmatched type gives an empty string.
     */
    public static String getLoginPageName(String loginType) {
        if (TextUtils.isEmpty(loginType)) {
            return "";
        }
        if (TextUtils.equals(loginType, UcLoginType.PHONE.getTypeName())) {
            return "sjhlogin";
        }

        if (TextUtils.equals(loginType, UcLoginType.PASSWORD.getTypeName())) {
            return "mmlogin";
        }

        if (TextUtils.equals(loginType, UcLoginType.WX.getTypeName())) {
            return "wxlogin";
        }

        if (TextUtils.equals(loginType, UcLoginType.QQ.getTypeName())) {
            return "qqlogin";
        }
        return "";
    }


    /**
     * Skips the builder entirely when pageName is empty, for example when getLoginPageName found
     * no match; a non-empty page with an empty event name still reaches the builder, which then
     * drops it.
     */
    public static void preSendLoginPageEvent(String pageName, String position, String eventName, String extra) {
        if (!TextUtils.isEmpty(pageName)) {
            sendLoginPageEvent(pageName, position, eventName, extra);
        }
    }
}
