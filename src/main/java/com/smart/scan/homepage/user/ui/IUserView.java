/*
 * Callbacks a user-page presenter uses to drive its view: avatar, VIP label, name, info rows,
 * banners and invite state.
 */
package com.smart.scan.homepage.user.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.account.data.UserInfoData;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;

import java.util.List;

public interface IUserView {
    void showDefaultPhoto();

    void showUserPhoto(String photoURL);

    void showVipLabel(boolean showVipLabel);

    void showUserName(String userName);

    /**
     * Both strings are declared non-null, and the two int arguments are drawable resource ids.
     */
    void showUserInfo(@DrawableRes int banbenIcon, @NonNull String banben, @NonNull String banbenContent, @DrawableRes int jiaoniuIcon);

    /**
     * The banner list may be null.
     */
    void showBanners(@Nullable List<BannersInfoEntity> banners);

    void updateInvite(UserInfoData data);

    void hideInputInviteCode();
}
