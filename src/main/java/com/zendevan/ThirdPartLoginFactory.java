/*
 * Maps an integer login type to a ThirdPartLoginInterface implementation: 1 builds a
 * QqLoginManager, 2 builds a ContactAppLauncher, and any other value yields null, so callers must
 * check the result before using it.
 */
package com.zendevan;

import android.content.Context;

import com.zendevan.library1.thirdpart.IThirdPartCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;

import qqlogin.QqLoginManager;
import secondlogin.ContactAppLauncher;

public class ThirdPartLoginFactory {

    public static ThirdPartLoginInterface createThirdPartLogin(Context context, IThirdPartCallback callback, int type) {
        switch (type) {
            case 1:
                return new QqLoginManager(context, callback);
            case 2:
                return new ContactAppLauncher(context, callback);
            default:
                return null;
        }
    }

}
