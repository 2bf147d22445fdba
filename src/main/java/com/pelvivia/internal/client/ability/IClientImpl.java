/*
 * Internal client contract on top of the public IWlbClient. It provides identity values for
 * request bodies, the project's preferences, error reporting, and the direct add and send calls
 * used by dispatchers and the service.
 */
package com.pelvivia.internal.client.ability;

import android.content.Context;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.sp.IPrefAccessor;

/**
 * The SDK side of a project's client.
 */
public interface IClientImpl extends IWlbClient {

    Context getContext();

    String getProjectName();

    String getAppKey();

    /**
     * Like getVersionName, it returns defaultVal when the stored value is empty.
     */
    String getChannel(String defaultVal);

    String getVersionName(String defaultVal);

    int getVersionCode();

    boolean isMainProject();

    IPrefAccessor getProjectPrefAccessor();

    void reportDbError(Throwable throwable);

    void addEvent(IEvent event);

    void sendNow();
}
