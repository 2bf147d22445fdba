/*
 * Splits app use into launch sessions and emits start and end events for them through the main
 * client. onResume starts a new session on the first resume in the process, when no session is
 * saved, when the identifier from WlbIdentifier differs from the one last used, or when more than
 * 30 seconds passed since the session's last update; otherwise it, like onPause, only refreshes
 * the session's end time and foreground total. A new session closes the old one with an end event,
 * is saved to preferences, and sends its start event once an identifier is available. All state is
 * static and shared by the whole process.
 */
package com.pelvivia.internal.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

import java.util.concurrent.TimeUnit;

public class LaunchData {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final String KEY_CURRENT_LAUNCH_SESSION = "launch_session_current";
    private final static String TAG = LaunchData.class.getSimpleName();
    /**
     * Cached copy of the saved session, loaded from preferences on first use and replaced whenever
     * a session is saved.
     */
    private static LaunchSession sCurSession;
    /**
     * True until the first resume in this process, forcing a new session even if the saved one is
     * recent.
     */
    private static boolean sCoolLaunch = true;
    /**
     * Identifier recorded when the last start event was handled; it starts empty, so the first
     * resume with a non-empty identifier counts as a change.
     */
    private static String uid = "";
    private static final Long LAUNCH_INTERVAL_MILLISECONDS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Retries left for waiting on an identifier before sending the start event without one; reset
     * to 3 only after giving up.
     */
    private static int tryObtainUidCount = 3;

    private static LaunchSession getLaunchSession(Context context) {
        if (sCurSession == null) {
            final IPrefAccessor accessor = getPrefAccessor(context);
            sCurSession = accessor.getJsonAbleObject(KEY_CURRENT_LAUNCH_SESSION, LaunchSession.class);
        }
        return sCurSession;
    }

    private static IPrefAccessor getPrefAccessor(Context context) {
        return WlbSpUtils.getPrefAccessor(context, "wlb_global_usages");
    }

    /**
     * Sends a broadcast with the configured action so other components learn of a launch; skipped
     * when no app context is known.
     */
    private static void notifyLaunchEvent() {
        Context sContext = SdkAppState.getContext();
        if (sContext == null) {
            return;
        }

        final Intent intent = new Intent(WlbConfigure.getEventNotifyAction(sContext));
        intent.putExtra("extra_event_type", 1);
        sContext.sendBroadcast(intent);
    }

    /**
     * Returns without creating or saving anything when there is no main client. Otherwise the old
     * session's end event, built from its last saved end time and foreground total, is queued
     * before the new session replaces it.
     */
    private static void onNewLaunchSession(final Context context, LaunchSession oldSession) {
        WlbLogger.isDebugEnable();

        final IClientImpl mainClient = WlbClientManager.getMainClient(context);
        if (mainClient == null) {
            WlbLogger.t(TAG).w("not find main project client");
            return;
        }

        // 添加旧的启动结束事件
        if (oldSession != null) {
            EventJsonData launchEvent = oldSession.getLaunchEndEvent();
            if (launchEvent != null) {
                mainClient.addEvent(launchEvent);
            }
        }

        final LaunchSession newSession = LaunchSession.createNewSession(context, mainClient);
        saveLaunchSession(context, newSession);

        final EventJsonData startEvent = newSession.getLaunchStartEvent();
        if (startEvent != null) {
            tryAddStartEvent(context, mainClient, startEvent);

        }
    }

    /**
     * Refreshes the saved session on every pause, so its stored end time is recent when a later
     * resume measures the gap.
     */
    public static void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        final IWlbClient mainClient = WlbClientManager.getMainClient(context);
        if (mainClient != null) {
            mainClient.onPageEnd(activity.getLocalClassName());
        }

        // 更新启动实体
        final LaunchSession curSession = getLaunchSession(context);
        if (curSession != null) {
            updateLaunchSession(context, curSession);
        }
    }

    public static void onResume(Activity activity) {
        if (activity == null) {
            return;
        }

        final Context context = activity.getApplicationContext();
        final IWlbClient mainClient = WlbClientManager.getMainClient(context);
        if (mainClient != null) {
            mainClient.onPageStart(activity.getLocalClassName());
        }

        boolean isNewUid = false;

        // E.g. when the identifier changes from one value to another, the next resume starts a new
        // session.
        if (!TextUtils.equals(uid, WlbIdentifier.getUID(context, ""))) {
            isNewUid = true;
        }

        final LaunchSession curSession = getLaunchSession(context);
        // 是否为需要创建新会话
        if (!(sCoolLaunch || curSession == null || isNewUid ||
                Math.abs(System.currentTimeMillis() - curSession.getEndTimeMillis())
                        > LAUNCH_INTERVAL_MILLISECONDS)) {
            // Reached only when no new-session condition holds, e.g. end time 1000000 and now
            // 1020000 differ by 20000 ms, within the 30000 limit; at 1031000 the gap is 31000 and
            // a new session starts instead. Math.abs also treats a clock moved back by more than
            // 30 s as a gap.
            updateLaunchSession(context, curSession);

        } else {
            if (WlbLogger.isDebugEnable()) {
                if (sCoolLaunch) {
                    WlbLogger.t(TAG).d("冷启动");
                } else if (curSession == null) {
                    WlbLogger.t(TAG).d("首次启动");
                } else if (isNewUid) {
                    WlbLogger.t(TAG).d("UID变化");
                } else
                    WlbLogger.t(TAG).d("后台使用间隔超过30s");
            }

            // Cleared before the session is created so later resumes in this process rely on the
            // time and identifier tests.
            sCoolLaunch = false;
            SdkUsages.recordUsage(context);
            onNewLaunchSession(context, curSession);
        }
    }

    private static void saveLaunchSession(final Context context, LaunchSession session) {
        if (session != null) {
            LaunchData.sCurSession = session;
            final IPrefAccessor accessor = getPrefAccessor(context);
            accessor.putJsonAbleObject(KEY_CURRENT_LAUNCH_SESSION, session);
        }
    }

    /**
     * Records the current identifier, then sends the start event at once if it is non-empty.
     * Otherwise it reposts itself on the main thread after one second while retries remain and,
     * when they run out, sends the event anyway and resets the counter.
     */
    private static void tryAddStartEvent(final Context context, final IClientImpl client, final IEvent startEvent) {
        uid = WlbIdentifier.getUID(context, "");
        if (!TextUtils.isEmpty(uid)) {
            WlbLogger.t(TAG).i("新增启动事件");
            // Clears any retry still pending from an earlier attempt; this handler is used for
            // nothing else in the class.
            sMainHandler.removeCallbacksAndMessages(null);
            client.addEvent(startEvent);
            client.sendNow();
            notifyLaunchEvent();
        } else {
            if (tryObtainUidCount > 0) {
                WlbLogger.t(TAG).e("未获取到uid，1s后再发送启动事件");
                tryObtainUidCount--;
                sMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryAddStartEvent(context, client, startEvent);
                    }
                }, 1000);
            } else {
                WlbLogger.t(TAG).i("已超过3s, 仍未获取到UID，直接发送启动事件");
                client.addEvent(startEvent);
                client.sendNow();
                notifyLaunchEvent();
                tryObtainUidCount = 3;
            }
        }
    }

    private static void updateLaunchSession(Context context, LaunchSession session) {
        if (session != null) {
            LaunchData.sCurSession = session;
            session.update(context);
            saveLaunchSession(context, session);
        }
    }

    /**
     * Saved as JSON through the preferences accessor; the plain time fields are wall-clock millis,
     * while the Fore fields are snapshots of ForegroundRecorder's total foreground time.
     */
    public static class LaunchSession implements IJsonAble {
        private long createForeTimeMills;
        private long createTimeMillis;
        private long endForeTimeMillis;
        private long endTimeMillis;
        private String mChannel;
        private String mVersion;
        private String sessionId;

        public static LaunchSession createNewSession(Context context, IClientImpl client) {
            LaunchSession session = new LaunchSession();
            long curMillis = System.currentTimeMillis();
            // The creation time doubles as the session id shared by the session's start and end
            // events.
            session.sessionId = String.valueOf(curMillis);
            session.createTimeMillis = curMillis;
            session.endTimeMillis = curMillis;
            session.createForeTimeMills = ForegroundRecorder.getTotalStayMillis(context);
            session.endForeTimeMillis = ForegroundRecorder.getTotalStayMillis(context);
            session.mChannel = client.getChannel("");
            session.mVersion = client.getVersionName("unknown");
            return session;
        }

        private long getEndTimeMillis() {
            return endTimeMillis;
        }

        private EventJsonData getLaunchEndEvent() {
            // Foreground time used during the session, e.g. 185000 minus 120000 gives 65000;
            // clamped to 0 if the stored total is lower than at creation.
            final long useForeMills = Math.max(0, endForeTimeMillis - createForeTimeMills);
            return EventFactory.createEventLaunchEnd(sessionId, endTimeMillis, useForeMills, mChannel, mVersion);
        }

        private EventJsonData getLaunchStartEvent() {
            return EventFactory.createEventLaunchStart(sessionId, createTimeMillis, mChannel, mVersion);
        }

        /**
         * Called on each pause and on resumes that keep the session; reading the total while still
         * in the foreground includes the running span.
         */
        private void update(Context context) {
            endTimeMillis = System.currentTimeMillis();
            endForeTimeMillis = ForegroundRecorder.getTotalStayMillis(context);

            if (WlbLogger.isDebugEnable()) {
                long useSeconds = TimeUnit.MILLISECONDS.toSeconds(endForeTimeMillis - createForeTimeMills);
                WlbLogger.t(TAG).d("前台使用时长： %d秒", useSeconds);
            }
        }

        @Override
        public String toString() {
            return LaunchSession.class.getSimpleName() + WlbJsonUtils.packToJson(this);
        }
    }
}
