/*
 * Keeps process-wide app settings in public static fields that callers fill through the setters
 * and read through the getters. There is no locking beyond the AtomicBoolean. Only the channel is
 * derived: getResolvedChannel asks ChannelLookup with defaultChannel once a context has been set.
 * It records in resolveFailed whether that attempt came back empty, and otherwise falls back to
 * fallbackChannel.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import channel.ChannelLookup;

public class AppConfig {

    public static String appKey;

    public static String channel;

    //通过 ChannelLookup 获取的渠道 ChannelId
    public static String resolvedChannel;

    //默认配置的渠道ChannelId
    public static String defaultChannel;

    //获取失败时使用的渠道ChannelId
    public static String fallbackChannel;

    public static String flavor;

    public static final String DEFAULT_CHANNEL = "gf_default";

    /**
     * Written only inside getResolvedChannel when a lookup ran with a context: true if
     * ChannelLookup threw or returned an empty value. It stays false while no context is set.
     */
    public static final AtomicBoolean resolveFailed = new AtomicBoolean(false);

    //建议使用 getContext() 方法， 如果 context 未设置，返回 null
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static int versionCode = 0;

    public static String packageName;

    public static String versionName;

    public static String projectName;

    static {
        // Applies before any setter runs, so a lookup made without setDefaultChannel passes
        // DEFAULT_CHANNEL.
        defaultChannel = DEFAULT_CHANNEL;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getResolvedChannel() {
        // The lookup reruns on every call while resolvedChannel is empty, which also happens when
        // the lookup and fallbackChannel are both empty. Example: context set, lookup throws, so
        // resolvedChannel stays null, resolveFailed becomes true and fallbackChannel is cached
        // below.
        if (TextUtils.isEmpty(resolvedChannel)) {
            if (getContext() != null) {
                try {
                    resolvedChannel = ChannelLookup.getChannel(getContext(), defaultChannel);
                } catch (Throwable throwable) {
                    //ignore
                }
                resolveFailed.set(TextUtils.isEmpty(resolvedChannel));
            }
        }

        // Once a context is available, the fallback is cached into resolvedChannel, so once it is
        // used a later call never retries the lookup.
        if (TextUtils.isEmpty(resolvedChannel)) {
            if (context == null) {
                // Without a context the fallback is returned but not stored, so a call after
                // setContext still tries the lookup.
                return fallbackChannel;
            }
            resolvedChannel = fallbackChannel;
        }

        return resolvedChannel;
    }

    public static boolean isResolveFailed() {
        return resolveFailed.get();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getFlavor() {
        return flavor;
    }

    @SuppressLint("CONTEXT_LEAK")
    public static Context getContext() {
        // When no context is set, null is returned.
        return context;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void setContext(Context ctx) {
        AppConfig.context = ctx;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setDefaultChannel(String defaultCh) {
        // Maps null to the empty string, which ChannelLookup then receives as its default.
        defaultChannel = defaultCh == null ? "" : defaultCh;
    }

    public static void setFallbackChannel(String fallbackCh) {
        fallbackChannel = fallbackCh;
    }

    public static void setFlavor(String fv) {
        flavor = fv;
    }

    public static void setVersionCode(int code) {
        versionCode = code;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static String getProjectName() {
        return projectName;
    }

    public static void setProjectName(String name) {
        projectName = name;
    }
}
