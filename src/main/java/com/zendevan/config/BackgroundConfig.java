/*
 * Serializable holder of five drawable resource ids, for the account, ali, phone, qq and wx
 * backgrounds. Setters return this, so a config can be built in one chain, e.g. new
 * BackgroundConfig().setPhoneBgRes(id).setWxBgRes(id2). Unset fields stay 0, Java's int default,
 * and getters return that value as is.
 */
package com.zendevan.config;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class BackgroundConfig implements Serializable {
    @DrawableRes
    private int accountBgRes;

    @DrawableRes
    private int aliBgRes;


    @DrawableRes
    private int phoneBgRes;

    @DrawableRes
    private int qqBgRes;

    @DrawableRes
    private int wxBgRes;


    public int getAccountBgRes() {
        return accountBgRes;
    }

    public int getAliBgRes() {
        return aliBgRes;
    }


    public int getPhoneBgRes() {
        return phoneBgRes;
    }

    public int getQqBgRes() {
        return qqBgRes;
    }

    public int getWxBgRes() {
        return wxBgRes;
    }

    public BackgroundConfig setAccountBgRes(int accountBgRes) {
        this.accountBgRes = accountBgRes;
        return this;
    }

    public BackgroundConfig setAliBgRes(int aliBgRes) {
        this.aliBgRes = aliBgRes;
        return this;
    }

    public BackgroundConfig setPhoneBgRes(int phoneBgRes) {
        this.phoneBgRes = phoneBgRes;
        return this;
    }

    public BackgroundConfig setQqBgRes(int qqBgRes) {
        this.qqBgRes = qqBgRes;
        return this;
    }

    public BackgroundConfig setWxBgRes(int wxBgRes) {
        this.wxBgRes = wxBgRes;
        return this;
    }
}
