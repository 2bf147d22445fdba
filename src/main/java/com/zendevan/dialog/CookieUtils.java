package com.zendevan.dialog;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The passport's "I" cookie: "I=" followed by a query string such as "i=..&u=<uid>&n=..".
 */
public class CookieUtils {

    /** The value of the I cookie (without "I="); the text itself when it has no "I=". */
    public static String getCookieI(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        // Each ';' part is trimmed, so for "a=1; I=i=x&u=42" the result is "i=x&u=42". Only the
        // first part starting with I= counts.
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("I=")) {
                return p.substring(2);
            }
        }
        return cookie.trim();
    }

    /** The cookie as sent in a Cookie header ("I=..."); "" for none. */
    public static String formatCookie(String cookie) {
        String value = getCookieI(cookie);
        return TextUtils.isEmpty(value) ? "" : "I=" + value;
    }

    /** The uid ("u") inside the I cookie; "" when there is none. */
    public static String getUid(String cookie) {
        String value = getCookieI(cookie);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // The value is URL-decoded and parsed as the query of a placeholder URL, so "i=x&u=42"
        // gives "42".
        String uid = Uri.parse("http://cookie/?" + Uri.decode(value)).getQueryParameter("u");
        return uid == null ? "" : uid;
    }
}
