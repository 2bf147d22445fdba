/*
 * Streams the file through MessageDigest in 8 KB blocks, so large packages are hashed without
 * being loaded whole.
 */
package com.jaltetor.commonlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a file's bytes; "" for a missing or unreadable file.
 */
public class MD5 {

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff maps a negative byte into 0..255 before formatting, e.g. (byte) 0xF0,
                // which is -16, prints as "f0"; %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
