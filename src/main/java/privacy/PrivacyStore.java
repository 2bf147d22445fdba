/*
 * Static accessors over two boolean keys in the preference store named by NAME, both reading false
 * until written. The privacy flag can be set either way, while this class can only set the
 * kids-protection flag to true, so once agreed it stays agreed through this class.
 */
package privacy;

import app.util4.PreferenceStore;

/**
 * The user's answers to the app's privacy policy and kids-protection notice, kept across launches.
 */
public final class PrivacyStore {

    private static final String NAME = "privacy";
    private static final String KEY_PRIVACY_AGREED = "key_privacy_agreed";
    private static final String KEY_KIDS_PROTECT_AGREED = "key_kids_protect_agreed";

    private PrivacyStore() {
    }

    public static boolean isPrivacyAgreed() {
        return PreferenceStore.getBoolean(NAME, KEY_PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        PreferenceStore.putBoolean(NAME, KEY_PRIVACY_AGREED, agreed);
    }

    public static boolean isKidsProtectAgreed() {
        return PreferenceStore.getBoolean(NAME, KEY_KIDS_PROTECT_AGREED, false);
    }

    public static void setKidsProtectAgreed() {
        PreferenceStore.putBoolean(NAME, KEY_KIDS_PROTECT_AGREED, true);
    }
}
