/*
 * Runs a repeating commit loop on the shared worker looper. startLoop posts MSG_LOOP_START, and
 * each time that message is handled the loop checks the global commit switch and the network,
 * calls the subclass's doCommit, then reposts itself after mLoopIntervalMills while mLoopEnable is
 * still true. delayLoop pauses by clearing the flag and posting MSG_LOOP_RESTART_DELAY, which
 * re-enables the loop and commits immediately when it fires. finishLoop stops the loop, and
 * triggerNow moves a pending commit to the front of the queue. Loop-driven commits run one at a
 * time on the worker thread.
 */
package com.pelvivia.internal.commiter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbNetworkUtils;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.concurrent.TimeUnit;

/**
 * 事件提交基类
 */
public abstract class AbsCommiter {
    /**
     * Floor for the loop interval: startLoop(TimeUnit.SECONDS, 3) gives 3000 ms, which is raised
     * to 10000 ms.
     */
    private static final long MINEST_LOOP_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);
    private static final int  MSG_LOOP_START              = 101;
    private static final int  MSG_LOOP_RESTART_DELAY      = 102;
    private final IClientImpl mClient;
    private final Handler     mLoopHandler                = new Handler(
            WorkerHandler.getWorkerLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOOP_START:
                    try {
                        checkAndCommit();
                        // doCommit may call delayLoop or finishLoop, which clear mLoopEnable;
                        // checking the flag after the commit keeps the loop from immediately
                        // reposting over that pause or stop.
                        if (mLoopEnable) {
                            continueLoop();
                        }
                    } catch (Throwable e) {
                        // checkAndCommit already catches errors from doCommit, so only errors from
                        // the checks or from rescheduling land here, and they stop the loop until
                        // startLoop is called again.
                        finishLoop();
                        getLogger().e(e, "commit in loop error", e.getMessage());
                    }
                    break;
                case MSG_LOOP_RESTART_DELAY:
                    // The delay has elapsed, so the loop is re-enabled and a commit runs at once
                    // instead of waiting another interval.
                    mLoopEnable = true;
                    mLoopHandler.sendEmptyMessage(MSG_LOOP_START);
                    break;
            }
            return false;
        }
    });
    /**
     * Volatile because callers on other threads change it while the worker thread reads it.
     */
    private volatile boolean  mLoopEnable;
    /**
     * Zero until startLoop sets it, so startLoop must run before the loop reposts; with zero,
     * continueLoop would repost with no delay.
     */
    protected long            mLoopIntervalMills;

    public AbsCommiter(IClientImpl client) {
        mClient = client;
    }

    public void checkAndCommit() {
        getLogger().d("checkAndCommit");
        if (!ifCommitCondtionReady()) {
            return;
        }
        try {
            doCommit();
        } catch (Throwable e) {
            getLogger().e(e, "doCommit error");
        }
    }

    public void continueLoop() {
        getLogger().d("continueLoop");
        // Removing any pending start first keeps at most one scheduled commit.
        mLoopHandler.removeMessages(MSG_LOOP_START);
        mLoopHandler.sendEmptyMessageDelayed(MSG_LOOP_START, mLoopIntervalMills);
    }

    /**
     * 在循环中，延迟开启事件提交
     * @param timeunit 延迟单位
     * @param duration 延迟时长
     */
    public void delayLoop(TimeUnit timeunit, long duration) {
        getLogger().d("delayLoop");
        // Cleared first so a commit already in progress does not repost; for example,
        // delayLoop(TimeUnit.MINUTES, 5) resumes after 300000 ms with an immediate commit.
        mLoopEnable = false;
        mLoopHandler.removeMessages(MSG_LOOP_START);
        mLoopHandler.sendEmptyMessageDelayed(MSG_LOOP_RESTART_DELAY, timeunit.toMillis(duration));
    }

    public abstract void doCommit();

    public void finishLoop() {
        getLogger().d("finishLoop");
        mLoopEnable = false;
        mLoopHandler.removeMessages(MSG_LOOP_START);
    }

    public IClientImpl getClientHandler() {
        return mClient;
    }

    public Context getContext() {
        return mClient.getContext();
    }

    public abstract String getLogTag();

    public WlbLogger getLogger() {
        return WlbLogger.t(getLogTag());
    }

    public IPrefAccessor getPrefAccessor() {
        return getClientHandler().getProjectPrefAccessor();
    }

    public boolean ifCommitCondtionReady() {
        // The global switch is checked before the network; when either fails, doCommit is skipped,
        // but the loop still reschedules.
        if (!WlbConfigure.isCommitSwitchEnable()) {
            if (WlbLogger.isDebugEnable()) {
                getLogger().d("commit switch is off");
            }
            return false;
        }

        if (!WlbNetworkUtils.isNetworkConnected(getContext())) {
            getLogger().d("network is not connected");
            return false;
        }
        return true;
    }

    /**
     * 开启循环提交,如果开启后，则本类根据事先设置的时间间隔进行提交
     * @param timeunit 时间单位
     * @param interval 时间间隔
     */
    public void startLoop(TimeUnit timeunit, int interval) {
        getLogger().d("startLoop");
        if (timeunit == null || interval <= 0) {
            return;
        }
        // Converts the interval to milliseconds and applies the 10-second floor; 30 seconds gives
        // 30000 ms.
        this.mLoopIntervalMills = Math.max(MINEST_LOOP_INTERVAL_MILLIS, timeunit.toMillis(interval));
        mLoopEnable = true;
        mLoopHandler.removeMessages(MSG_LOOP_START);
        mLoopHandler.sendEmptyMessage(MSG_LOOP_START);
    }

    public abstract void startLoopCommit();

    public void triggerNow() {
        getLogger().d("triggerNow");
        // Ignored while the loop is stopped or paused by delayLoop, so it cannot cut a backoff
        // delay short.
        if (mLoopEnable) {
            mLoopHandler.removeMessages(MSG_LOOP_START);
            Message msg = Message.obtain();
            msg.what = MSG_LOOP_START;
            // Front of queue so the commit runs before other pending work on the worker looper.
            mLoopHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
}
