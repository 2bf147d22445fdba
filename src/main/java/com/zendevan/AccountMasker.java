/*
 * Masks account names for display: eleven-character phone numbers, email addresses and accounts
 * starting with qq用户 each get part of their text replaced by asterisks, and anything else is
 * returned unchanged.
 */
package com.zendevan;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * 账户名打码
 */
public class AccountMasker {
    /**
     * 账户信息打码（手机号、邮箱、qq用户）
     */
    public static String maskAccount(String account) {
        if (isPhoneNumber(account)) {
            // Keeps the first 3 and last 4 characters, e.g. 13812345678 becomes 138****5678.
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length());
        } else if (isEmail(account)) {
            StringBuilder sb = new StringBuilder();
            String[] strings = account.split("@");
            if (strings.length != 2) {
                return account;
            }
            sb.append(strings[0].length() < 3 ? strings[0] : strings[0].substring(0, 3) + "******");
            sb.append("@");
            sb.append(strings[1]);
            return sb.toString();
        } else if (!TextUtils.isEmpty(account) && account.toLowerCase(Locale.getDefault()).startsWith("qq用户")) {
            // qq用户_*********这样的账户信息
            StringBuilder sb = new StringBuilder();
            String[] strings = account.split("_");
            if (strings.length != 2) {
                return account;
            }
            sb.append(strings[0]);
            sb.append("_");
            // Example: qq用户_123456789 becomes qq用户_123***9; a suffix of 4 to 6 characters such as
            // 12345 gives 123*** with no trailing character, and 3 or fewer characters stay as
            // they are.
            sb.append(strings[1].length() > 3 ? strings[1].substring(0, 3) + "***" : strings[1]);
            sb.append(strings[1].length() > 6 ? strings[1].substring(strings[1].length() - 1, strings[1].length()) : "");
            return sb.toString();
        }
        return account;
    }

    /**
     * 是否是手机号
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;
        String trim = phoneNumber.trim();
        // A value counts once, after trimming, it starts with 1 and has exactly 11 characters.
        if (!trim.startsWith("1"))
            return false;
        if (trim.length() != 11)
            return false;
        return true;
    }

    /**
     * 是否是邮箱
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
