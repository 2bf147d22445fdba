/*
 * Small file helpers: a channel-to-channel copy, a world-readable switch and a null-tolerant
 * delete.
 */
package com.jaltetor.commonlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates missing parent folders first, so dest may point into a folder that does not
            // exist yet.
            parent.mkdirs();
        }
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            out.transferFrom(in, 0, in.size());
        }
    }

    /**
     * Makes the file readable by the system installer; false if the file is missing.
     */
    public static boolean grantFilePermission(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // ownerOnly false grants read access to every user, not just the owner; the result is
        // setReadable's own success flag.
        return file.setReadable(true, false);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
