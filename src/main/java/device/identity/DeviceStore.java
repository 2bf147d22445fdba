/*
 * Creates, stores and returns a per-install device id and signature. Both are kept encoded in one
 * private preferences file and decoded on each read. A read that finds nothing makes a fresh
 * random value with SecureRandom and saves it, so later reads return the stored value. The
 * singleton and the synchronized methods keep two callers from both making a value.
 */
package device.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import app.crypto.TextUtils2;

/**
 * Keeps this install's device id and signature in private preferences, AES-encrypted (see
 * DigestBridge / StringConverter). Both are made on first read: the id as 24 hex characters, the
 * signature from 18 random bytes.
 */
public class DeviceStore {
    private static final String PREFS = "device_identity";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SIGNATURE = "signature";
    private static DeviceStore instance;

    private final SharedPreferences prefs;
    private final DigestBridge bridge = new DigestBridge();
    private final StringConverter converter = new StringConverter();
    private final SecureRandom random = new SecureRandom();

    private DeviceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's application context is kept; contexts passed later are ignored.
     */
    public static synchronized DeviceStore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceStore(context);
        }
        return instance;
    }

    public synchronized String readDeviceId() {
        String value = read(KEY_DEVICE_ID);
        if (TextUtils2.isEmpty(value)) {
            byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            // Masking gives a value from 0 to 255, so each of the 12 bytes becomes exactly two hex
            // digits, 24 in all.
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            value = sb.toString();
            prefs.edit().putString(KEY_DEVICE_ID, bridge.encodeString(value)).apply();
        }
        return value;
    }

    public synchronized String readSignature() {
        String value = read(KEY_SIGNATURE);
        if (TextUtils2.isEmpty(value)) {
            byte[] bytes = new byte[18];
            random.nextBytes(bytes);
            prefs.edit().putString(KEY_SIGNATURE, bridge.encodeBytes(bytes)).apply();
            // The new value is read back through the same decoding that later reads use, so the
            // first call returns the same form as every later one.
            value = read(KEY_SIGNATURE);
        }
        return value;
    }

    private String read(String key) {
        String stored = prefs.getString(key, null);
        return TextUtils2.isEmpty(stored) ? null : converter.convertString(stored);
    }
}
