/*
 * One client per project. It holds the app's identity values, turns calls such as onEvent,
 * reportError and page timing into EventFactory events, and forwards them to the dispatcher set by
 * WlbClientManager. Until setDispatcher runs, every event and send request is silently dropped.
 * onSdkLaunch starts the dispatcher's commit loop before it records its own "sdk_launch" event.
 */
package com.pelvivia.internal.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvivia.WlbPropEvent;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One project's client: turns calls into events and hands them to its dispatcher.
 */
public class WlbClient implements IClientImpl {
    private final Context mContext;
    private final String mProjectName;
    private final String mAppKey;
    private final String mVersionName;
    private final int mVersionCode;
    private final String mChannel;
    /**
     * Maps a page name to its elapsedRealtime at onPageStart. The map has its own lock because
     * page calls may come from any thread.
     */
    private final Map<String, Long> mPageStarts = new HashMap<>();
    private IEventDispatcher mDispatcher;

    WlbClient(Context context, String projectName, String appKey, String versionName, int versionCode, String channel) {
        mContext = context;
        mProjectName = projectName;
        mAppKey = appKey;
        mVersionName = versionName;
        mVersionCode = versionCode;
        mChannel = channel;
    }

    void setDispatcher(IEventDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getProjectName() {
        return mProjectName;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getChannel(String defaultVal) {
        // An empty or null channel falls back to the caller's default; BodyActive, for example,
        // passes "".
        return TextUtils.isEmpty(mChannel) ? defaultVal : mChannel;
    }

    @Override
    public String getVersionName(String defaultVal) {
        return TextUtils.isEmpty(mVersionName) ? defaultVal : mVersionName;
    }

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public boolean isMainProject() {
        return WlbProjectInfoUtils.isMainProject(mContext, mProjectName);
    }

    @Override
    public IPrefAccessor getProjectPrefAccessor() {
        // Each project gets its own preferences file named after it, kept apart from the global
        // one in SdkUsages.
        return WlbSpUtils.getPrefAccessor(mContext, "wlb_project_" + mProjectName);
    }

    @Override
    public void reportDbError(Throwable throwable) {
        WlbLogger.t("WlbClient").e(throwable, "%s db error", mProjectName);
    }

    @Override
    public void addEvent(IEvent event) {
        if (mDispatcher != null) {
            mDispatcher.addEvent(event);
        }
    }

    @Override
    public void sendNow() {
        if (mDispatcher != null) {
            mDispatcher.sendNow();
        }
    }

    @Override
    public void onEvent(String eventId) {
        // Empty ids are ignored. If EventFactory returns null, the null is still passed on, and
        // LocalDispatcher drops it.
        if (!TextUtils.isEmpty(eventId)) {
            addEvent(EventFactory.createCustomEvent(eventId));
        }
    }

    @Override
    public WlbPropEvent newPropEvent(String eventName) {
        return new WlbPropEvent(this, eventName);
    }

    @Override
    public void onSdkLaunch() {
        if (mDispatcher != null) {
            mDispatcher.startCommit();
        }
        onEvent("sdk_launch");
    }

    @Override
    public void reportError(String event, Throwable throwable) {
        // A null throwable becomes an empty message. Otherwise the message is the throwable's
        // toString, not its stack trace.
        addEvent(EventFactory.createErrorEvent(event, throwable == null ? "" : String.valueOf(throwable)));
    }

    @Override
    public void reportError(String event, String message) {
        addEvent(EventFactory.createErrorEvent(event, message));
    }

    @Override
    public void onPageStart(String pageName) {
        synchronized (mPageStarts) {
            // A second start for the same page overwrites the first, so only the latest start is
            // timed.
            mPageStarts.put(pageName, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        Long start;
        synchronized (mPageStarts) {
            start = mPageStarts.remove(pageName);
        }
        // An end without a matching start is ignored. The monotonic clock keeps wall-clock changes
        // out of the result: a start at 10000 and an end at 13500 give stayMillis 3500.
        if (start != null) {
            addEvent(EventFactory.createPageEvent(pageName, SystemClock.elapsedRealtime() - start));
        }
    }
}
