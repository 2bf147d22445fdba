/*
 * Runs AES in CBC mode with PKCS5 padding over bytes and UTF-8 strings, and carries string results
 * as Base64 text. Every cipher call turns its key and IV strings into specs through buildKey and
 * buildIv, which pad or cut each one to 16 characters before UTF-8 encoding. encrypt and decrypt
 * use the shared static key and iv, so setKeyAndIv has to run before them; the three-argument
 * methods take their own key and IV. Failures are printed, then returned as null from the byte
 * methods and as an empty string from the string methods rather than thrown.
 */
package app.util4;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Shared key string read by encrypt and decrypt on every call; setKeyAndIv replaces it.
     */
    public static String key = "";
    public static final String ALGORITHM = "AES";
    /**
     * Shared IV string read by encrypt and decrypt on every call; setKeyAndIv replaces it.
     */
    public static String iv = "";
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content) {
        return encryptToBase64(content, key, iv);
    }

    public static String decrypt(String encryptedData) {
        return decryptBase64(encryptedData, key, iv);
    }

    /**
     * The IV comes first and the key second, the reverse of the order the three-argument methods
     * take them in.
     */
    public static void setKeyAndIv(String _iv, String _key) {
        iv = _iv;
        key = _key;
    }

    
    /**
     * Returns null without touching the cipher when the input, key or IV is null or empty. Each
     * call builds a new Cipher, so calls share no cipher state. PKCS5 padding always adds at least
     * one byte: 5 plain bytes give 16 cipher bytes, and 16 give 32.
     */
    public static byte[] encryptBytes(byte[] plainBytes, String keyStr, String ivStr) {
        if (plainBytes == null || TextUtils.isEmpty(keyStr) || TextUtils.isEmpty(ivStr)) {
            return null;
        }
        try {
            SecretKeySpec keySpec = buildKey(keyStr);
            IvParameterSpec ivSpec = buildIv(ivStr);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    
    /**
     * Mirrors encryptBytes with the same key and IV rules. If doFinal throws, for example on input
     * whose length isn't a multiple of 16 or on a padding mismatch, the call returns null.
     */
    public static byte[] decryptBytes(byte[] cipherBytes, String keyStr, String ivStr) {
        if (cipherBytes == null || TextUtils.isEmpty(keyStr) || TextUtils.isEmpty(ivStr)) {
            return null;
        }
        try {
            SecretKeySpec keySpec = buildKey(keyStr);
            IvParameterSpec ivSpec = buildIv(ivStr);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(cipherBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ========================= Base64 =========================

    
    public static String encryptToBase64(String content, String keyStr, String ivStr) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // The text is encoded as UTF-8 here, and decryptBase64 decodes the plain bytes with
            // the same charset, so non-ASCII text comes back intact.
            byte[] cipherBytes = encryptBytes(content.getBytes(UTF8), keyStr, ivStr);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; decryptBase64
            // decodes with the same flag, which accepts that layout.
            byte[] base64Bytes = Base64.encode(cipherBytes, Base64.DEFAULT);
            return new String(base64Bytes, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    
    public static String decryptBase64(String base64Content, String keyStr, String ivStr) {
        if (TextUtils.isEmpty(base64Content)) {
            return "";
        }
        byte[] cipherBytes = null;
        try {
            // Malformed Base64 makes decode throw. cipherBytes then stays null, decryptBytes
            // returns null, and the method returns an empty string.
            cipherBytes = Base64.decode(base64Content, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] plainBytes = decryptBytes(cipherBytes, keyStr, ivStr);
        if (plainBytes == null) {
            return "";
        }
        try {
            return new String(plainBytes, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ========================= HEX & Key & IV =========================

    
    public static String bytesToHex(byte[] bytes) {
        // Null gives an empty string; otherwise each byte becomes exactly two uppercase hex
        // digits.
        if (bytes == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
        for (byte aByte : bytes) {
            // Masking with 0xFF maps the signed byte to 0–255, so (byte) -1 gives "ff" and not
            // "ffffffff"; 0x0A gives "a", which the next step pads to "0a".
            String hexString = Integer.toHexString(aByte & 0xFF);
            if (hexString.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString().toUpperCase();
    }

    
    public static byte[] hexToBytes(String hexString) {
        // Input shorter than two characters gives an empty array.
        if (hexString == null || hexString.length() < 2) {
            return new byte[0];
        }
        hexString = hexString.toLowerCase();
        // Integer division drops an odd trailing character, so "abc" yields the single byte 0xAB.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String subStr = hexString.substring(2 * i, 2 * i + 2);
            try {
                int val = Integer.parseInt(subStr, 16);
                // Values run 0–255 and the cast keeps the low 8 bits, so "ff" becomes 255 and then
                // the byte -1.
                bytes[i] = (byte) (val & 0xFF);
            } catch (Exception e) {
                // A single non-hex pair discards the whole result rather than returning the bytes
                // parsed so far.
                return new byte[0];
            }
        }
        return bytes;
    }

    
    /**
     * Pads with the character '0' or truncates to 16 characters, so "abc" becomes
     * "abc0000000000000". Length is counted in chars, so a non-ASCII character encodes to several
     * UTF-8 bytes and the key grows past 16 bytes. The cipher then rejects it at init, and the
     * calling methods return null.
     */
    public static SecretKeySpec buildKey(String keyStr) {
        if (keyStr == null) {
            keyStr = "";
        }
        int targetSize = 16;
        StringBuilder keyBuilder = new StringBuilder(targetSize);
        keyBuilder.append(keyStr);
        while (keyBuilder.length() < targetSize) {
            keyBuilder.append("0");
        }
        if (keyBuilder.length() > targetSize) {
            keyBuilder.setLength(targetSize);
        }
        byte[] keyBytes = null;
        try {
            keyBytes = keyBuilder.toString().getBytes(UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }

    
    /**
     * Same padding and truncation as buildKey. Cipher init in CBC mode needs exactly 16 IV bytes,
     * so non-ASCII characters here also make the calling methods return null.
     */
    public static IvParameterSpec buildIv(String ivStr) {
        if (ivStr == null) {
            ivStr = "";
        }
        int targetSize = 16;
        StringBuilder ivBuilder = new StringBuilder(targetSize);
        ivBuilder.append(ivStr);
        while (ivBuilder.length() < targetSize) {
            ivBuilder.append("0");
        }
        if (ivBuilder.length() > targetSize) {
            ivBuilder.setLength(targetSize);
        }
        byte[] ivBytes = null;
        try {
            ivBytes = ivBuilder.toString().getBytes(UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(ivBytes);
    }
}
