/*
 * Resolves the app's channel string. The channel from the global upgrade config wins when it is
 * present and non-empty; otherwise the value is read through ChannelLookup using the given context
 * and channel name.
 */
package com.jaltetor.upgradecore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;

import channel.ChannelLookup;

public class ChannelUtils {

    public static String getChannel(Context context, String channelName) {
        String channel = "";
        UpgradeConfig upgradeConfig = UpgradeManager.getUpgradeConfig();
        if (upgradeConfig != null) {
            channel = upgradeConfig.getChannel();
        }
        // No channel configured: fall back to the lookup
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelLookup.readChannel(context, channelName);
        }
        return channel;
    }
}
