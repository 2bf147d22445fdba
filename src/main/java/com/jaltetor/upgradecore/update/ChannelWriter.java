/*
 * Builds the trailer that ChannelReader expects and installs it as the zip comment by editing the
 * End Of Central Directory record in place. putValue merges into the info already present in in,
 * so writing one key keeps the others, and an existing key is overwritten.
 */
package com.jaltetor.upgradecore.update;

import com.jaltetor.commonlib.utils.FileUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Writes or removes the channel info that ChannelReader reads (see there for the format). Each
 * call copies in to out first (in and out may be the same file), then rewrites out's zip comment.
 */
public class ChannelWriter {

    public static boolean addChannel(File in, File out, String channel) {
        return putValue(in, out, ChannelReader.KEY_CHANNEL, channel);
    }

    /**
     * Writes out as in with no channel info (an empty zip comment): the base the diff was made
     * against.
     */
    public static boolean removeChannel(File in, File out) {
        return copy(in, out) && writeComment(out, new byte[0]);
    }

    public static boolean putValue(File in, File out, String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        try {
            JSONObject info = ChannelReader.readInfo(in);
            info.put(key, value);
            byte[] json = info.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream comment = new ByteArrayOutputStream();
            comment.write(json);
            // The length is stored low byte first to match ChannelReader. writeComment refuses
            // comments over 0xFFFF bytes, so with 2 length bytes and 8 marker bytes the JSON can
            // be at most 65525 bytes, and its length always fits.
            comment.write(json.length & 0xFF);
            comment.write((json.length >> 8) & 0xFF);
            comment.write(ChannelReader.MAGIC);
            return copy(in, out) && writeComment(out, comment.toByteArray());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copy(File in, File out) {
        if (in == null || out == null || !in.isFile()) {
            return false;
        }
        // Same file: there is nothing to copy, and writeComment then edits it in place.
        if (in.getAbsoluteFile().equals(out.getAbsoluteFile())) {
            return true;
        }
        try {
            FileUtil.copyFileUsingFileChannels(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean writeComment(File file, byte[] comment) {
        // Checked before the file is opened, so an oversized comment leaves the file untouched.
        if (comment.length > 0xFFFF) {
            return false;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = ChannelReader.findEocd(raf);
            if (eocd < 0) {
                return false;
            }
            // Offset 20 holds the comment length; the new length and comment overwrite the old
            // tail.
            raf.seek(eocd + 20);
            raf.write(comment.length & 0xFF);
            raf.write((comment.length >> 8) & 0xFF);
            raf.write(comment);
            // Cuts off whatever a longer old comment left behind, e.g. replacing a 40-byte comment
            // with a 10-byte one shortens the file by 30 bytes.
            raf.setLength(eocd + 22 + comment.length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
