/*
 * Keeps one WlbClient per project name for the whole process. getOrCreateClient builds each client
 * once and initialises SdkAppState. It then chooses the dispatcher: a RemoteDispatcher when
 * multi-process mode is on outside the main process, otherwise a LocalDispatcher whose commit loop
 * starts at once. getMainClient reads the main project from manifest values and creates its client
 * on first use.
 */
package com.pelvivia.internal.client;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.WlbProjectInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The clients of this process, one per project. The main project is the one named by the
 * manifest meta-data WLB_PROJECT_NAME; it is built from the manifest when first asked for.
 */
public class WlbClientManager {
    private static final Map<String, WlbClient> sClients = new HashMap<>();

    public static synchronized IClientImpl getOrCreateClient(Context context, String projectName, String appKey,
                                                             String versionName, int versionCode, String channel) {
        if (context == null || TextUtils.isEmpty(projectName)) {
            return null;
        }
        // Later calls return the first client unchanged, even when they pass a different key,
        // version or channel.
        WlbClient client = sClients.get(projectName);
        if (client != null) {
            return client;
        }
        SdkAppState.init(context);
        // The client keeps the context SdkAppState chose, not the caller's context.
        Context app = SdkAppState.getContext();
        client = new WlbClient(app, projectName, appKey, versionName, versionCode, channel);
        if (WlbConfigure.istMultiProcessEnable() && !isMainProcess(app)) {
            client.setDispatcher(new RemoteDispatcher(app, projectName));
        } else {
            LocalDispatcher dispatcher = new LocalDispatcher(client);
            client.setDispatcher(dispatcher);
            dispatcher.startCommit();
        }
        // The client is stored only after its dispatcher is set, so getClient never returns a
        // client without one.
        sClients.put(projectName, client);
        return client;
    }

    public static synchronized IClientImpl getClient(String projectName) {
        return projectName == null ? null : sClients.get(projectName);
    }

    public static IClientImpl getMainClient(Context context) {
        String projectName = WlbProjectInfoUtils.getProjectName(context, "");
        if (TextUtils.isEmpty(projectName)) {
            return null;
        }
        // This method is not synchronized, but getOrCreateClient checks the map again under the
        // lock, so a race still yields a single client.
        IClientImpl client = getClient(projectName);
        if (client != null) {
            return client;
        }
        String versionName = "";
        int versionCode = 0;
        // If the package lookup throws, the client is built with version name "" and version code
        // 0.
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception ignored) {
        }
        return getOrCreateClient(context, projectName, WlbProjectInfoUtils.getAppKey(context, ""), versionName,
                versionCode, WlbProjectInfoUtils.getMetaChannel(context, ""));
    }

    /**
     * The client the SDK reports its own troubles through: the main project's.
     */
    public static IClientImpl getSelfClient(Context context) {
        return getMainClient(context);
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the process list can't be read, this is treated as the main process, so events stay
        // local.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // The main process is the one named exactly like the package; a process such as
                // "pkg:remote" is not.
                return context.getPackageName().equals(info.processName);
            }
        }
        // A pid missing from the list gets the same main-process fallback.
        return true;
    }
}
