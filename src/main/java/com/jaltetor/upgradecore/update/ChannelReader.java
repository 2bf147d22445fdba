/*
 * Locates the zip's End Of Central Directory record by scanning backwards, reads the comment that
 * follows it, and parses JSON out of a trailer at the comment's end. No reader path throws; each
 * returns null or an empty JSONObject instead. So getValue and getChannel yield "" for a file with
 * no info, a damaged trailer or a missing key.
 */
package com.jaltetor.upgradecore.update;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel info written by ChannelWriter: a JSON object ({"channel": .., "apk_from": ..})
 * kept in the APK's zip comment, followed by its 2-byte length and the MAGIC marker. The zip
 * comment is outside the v1 (JAR) signature, so writing it keeps the package installable.
 */
public class ChannelReader {
    public static final byte[] MAGIC = "JLT_CHNL".getBytes(StandardCharsets.US_ASCII);
    public static final String KEY_CHANNEL = "channel";

    /**
     * Offset of the End Of Central Directory record, or -1 when the file is no zip.
     */
    public static long findEocd(RandomAccessFile raf) throws java.io.IOException {
        long length = raf.length();
        // 22 bytes is the EOCD record with an empty comment, the smallest possible zip tail.
        if (length < 22) {
            return -1;
        }
        // A comment holds at most 0xFFFF bytes, which bounds how far back the record can start.
        long stop = Math.max(0, length - 22 - 0xFFFF);
        for (long pos = length - 22; pos >= stop; pos--) {
            raf.seek(pos);
            // Zip fields are little-endian while readInt is big-endian, hence the byte swap before
            // the signature is matched.
            if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) {
                raf.seek(pos + 20);
                int commentLength = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                // The record's comment length must reach exactly to the end of the file, which
                // rejects signature bytes inside a comment. E.g. in a 1000-byte file with a
                // 30-byte comment, the record is at 948 and 948 + 22 + 30 = 1000.
                if (pos + 22 + commentLength == length) {
                    return pos;
                }
            }
        }
        return -1;
    }

    /**
     * The zip comment's bytes, or null when the file is no zip.
     */
    public static byte[] readComment(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocd = findEocd(raf);
            if (eocd < 0) {
                return null;
            }
            // The comment runs from the end of the 22-byte record to the end of the file.
            byte[] comment = new byte[(int) (raf.length() - eocd - 22)];
            raf.seek(eocd + 22);
            raf.readFully(comment);
            return comment;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The stored info as JSON; empty when the file carries none.
     */
    public static JSONObject readInfo(File file) {
        byte[] comment = readComment(file);
        int n = comment == null ? 0 : comment.length;
        if (n < MAGIC.length + 2) {
            return new JSONObject();
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (comment[n - MAGIC.length + i] != MAGIC[i]) {
                return new JSONObject();
            }
        }
        // The length sits in the two bytes before the marker, low byte first. E.g. bytes 0x14 0x00
        // give 20, so in a 30-byte comment the JSON starts at 30 - 8 - 2 - 20 = 0.
        int jsonLength = (comment[n - MAGIC.length - 2] & 0xFF) | ((comment[n - MAGIC.length - 1] & 0xFF) << 8);
        int start = n - MAGIC.length - 2 - jsonLength;
        // A length larger than the bytes before it means the trailer is not trustworthy, so no
        // info is returned.
        if (start < 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(comment, start, jsonLength, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static String getValue(File file, String key) {
        return readInfo(file).optString(key, "");
    }

    public static String getChannel(File file) {
        return getValue(file, KEY_CHANNEL);
    }
}
