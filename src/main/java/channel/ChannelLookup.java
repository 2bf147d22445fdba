/*
 * Reads the channel string stored in the installed APK at the application's sourceDir, using
 * ChannelReader. The caller's default is used when there is nothing to read.
 */
package channel;

import android.content.Context;
import android.text.TextUtils;

import com.jaltetor.upgradecore.update.ChannelReader;

import java.io.File;

/**
 * The channel written into the installed APK (see ChannelWriter), or the default when it has none.
 */
public class ChannelLookup {

    public static String readChannel(Context context, String defaultChannel) {
        // A null context gives the default without opening the APK.
        if (context == null) {
            return defaultChannel;
        }
        String channel = ChannelReader.getChannel(new File(context.getApplicationInfo().sourceDir));
        // Both a null and an empty channel fall back to the default.
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    /**
     * Same result and fallback rules as readChannel.
     */
    public static String getChannel(Context context, String defaultChannel) {
        return readChannel(context, defaultChannel);
    }
}
