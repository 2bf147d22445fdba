/*
 * Uses the key's UTF-8 bytes directly as the AES key, so the key text must encode to 16, 24 or 32
 * bytes, or init throws and the call returns "". encodeStr runs text to UTF-8 bytes, to cipher, to
 * Base64. decode runs the same steps backwards, so only text produced with the same key
 * round-trips. An empty key or input also short-circuits to "".
 */
package com.pelvivia.util.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-byte key; the cipher text is Base64 without line breaks.
 * Failures give an empty string.
 */
public class WlbAESUtil {

    public static String encodeStr(String key, String plain) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // PKCS5 padding rounds up to whole 16-byte blocks. A 5-byte text gives 16 cipher bytes
            // and 24 Base64 characters. A 16-byte text gets a full padding block and gives 32
            // bytes and 44 characters.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decode(String key, String encoded) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Malformed Base64 throws IllegalArgumentException, which the catch also turns into
            // "".
            byte[] out = cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
