/*
 * Hashes text into a 32-character lower-case hex MD5 string.
 */
package com.zendevan.library1.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String strMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, and
                // %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
