/*
 * Forwards client events to WlbService in another process over a bound binder. When multi-process
 * mode is enabled at construction, the constructor binds to the service and the connection
 * callback stores the returned proxy. addEvent then wraps each valid event with the project name,
 * packs it to a string and passes it across. Events are dropped without buffering while the
 * dispatcher is disabled or not yet bound, and a disconnect clears the proxy and starts a new
 * bind.
 */
package com.pelvivia.internal.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvivia.IWlbService;
import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbLogger;

/**
 * 跨进程事件分发器<br>
 * 客户端的事件通过此类向{@link WlbService}发送
 */
public class RemoteDispatcher implements IEventDispatcher {
    private static final String    TAG                = "RemoteDispatcher";
    /**
     * Written on the connection callback and read in addEvent; it is null until onServiceConnected
     * runs and again from a disconnect until the rebind completes.
     */
    private IWlbService            mService;
    private final Context          mContext;
    private final String           mProjectName;
    /**
     * Read once in the constructor, so changing the multi-process setting later has no effect on
     * this instance.
     */
    private final boolean          mEnable;
    private ServiceConnection      mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mService = IWlbService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared before rebinding so addEvent drops events instead of calling a dead binder;
            // the same connection object is reused, so the new proxy arrives through
            // onServiceConnected.
            mService = null;
            bindRemoteService(mContext);
        }
    };

    public RemoteDispatcher(Context context, String projectName) {
        mContext = context;
        mProjectName = projectName;
        mEnable = WlbConfigure.istMultiProcessEnable();
        if (mEnable) {
            bindRemoteService(context);
        }
    }

    private void bindRemoteService(Context context) {
        try {
            Intent intent = new Intent(context, WlbService.class);
            // BIND_AUTO_CREATE starts the service if needed, but binding is asynchronous, so
            // mService stays null until the callback fires; any exception here is swallowed and
            // leaves the dispatcher unbound.
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable ignored) {}
    }

    private boolean isEnable() {
        return mEnable;
    }

    @Override
    public void addEvent(IEvent iEvent) {
        if (!isEnable()) {
            return;
        }
        if (!EventUtils.isEventValid(iEvent)) {
            return;
        }
        // Events added before the bind completes are discarded, not queued.
        if (mService == null) {
            return;
        }
        EventRemote eventRemote = EventRemote.create(mProjectName, iEvent);
        // Checked again because wrapping with the project name produces a new event that can
        // itself be invalid.
        if (!EventUtils.isEventValid(eventRemote)) {
            return;
        }
        if (WlbLogger.isDebugEnable()) {
            WlbLogger.t(TAG).v("addEvent : %s", iEvent.toString());
        }
        try {
            // Any failure in the cross-process call is only logged at verbose level, and the event
            // is lost.
            mService.addEvent(EventUtils.packToStr(eventRemote));
        } catch (Exception e) {
            WlbLogger.t(TAG).v("addEvent error : %s", e.getMessage());
        }
    }

    @Override
    public void flushAndSendNow() {

    }

    @Override
    public void startCommit() {

    }

    @Override
    public void sendNow() {

    }
}
