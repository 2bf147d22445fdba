/*
 * Reads and creates two identifiers in SdkUsages' global preferences. setup writes the uid once,
 * and only after PrivacyUtils reports the grant. getUUID creates and stores the uuid on its first
 * call, whatever the grant.
 */
package com.pelvivia.internal.identify;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.PrivacyUtils;

import java.util.UUID;

/**
 * The SDK's identifiers, both random and kept in the global preferences: the uid, made only once
 * the privacy policy is granted (empty before), and the uuid, made on first use.
 */
public class WlbIdentifier {
    private static final String KEY_UID = "wlb_uid";
    private static final String KEY_UUID = "wlb_uuid";

    public static String getUID(Context context, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        String uid = SdkUsages.getGlobalPref(context).getString(KEY_UID, "");
        return TextUtils.isEmpty(uid) ? defaultVal : uid;
    }

    public static synchronized void setup(Context context) {
        if (context == null || !PrivacyUtils.getUserPrivacyGrant()) {
            return;
        }
        // An existing uid is kept, so repeated setup calls never change it.
        if (TextUtils.isEmpty(getUID(context, ""))) {
            SdkUsages.getGlobalPref(context).putString(KEY_UID, newId());
        }
    }

    /**
     * Synchronized so that two first calls in this process can't store two different uuids.
     */
    public static synchronized String getUUID(Context context, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        String uuid = SdkUsages.getGlobalPref(context).getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = newId();
            SdkUsages.getGlobalPref(context).putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    private static String newId() {
        // Returns 32 hex characters: the 36-character UUID string with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
