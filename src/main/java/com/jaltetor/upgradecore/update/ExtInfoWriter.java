package com.jaltetor.upgradecore.update;

import java.io.File;

/**
 * Adds one key/value of ext info (e.g. apk_from=diff) beside the channel, in the same block.
 */
public class ExtInfoWriter {

    public static boolean addExt(File in, File out, String key, String value) {
        return ChannelWriter.putValue(in, out, key, value);
    }
}
