/*
 * Keeps one environment choice per project in a process-wide singleton map keyed by project name,
 * and mirrors that map as a JSON string in BridgeResponses' store under ENV_DATA_KEY. Construction
 * reads the "all" default tag, then replaces the map with the stored JSON, so projects registered
 * earlier survive a restart. setEnv adds a project only once and picks its starting value through
 * resolveDefaultEnv. updateEnv and updateAllEnv change existing entries. Each of these three
 * writes the whole map back to the store, and getEnv and resolveDefaultEnv fall back to "online"
 * when nothing is set.
 */
package com.galdetix.env;

import jalvavex.EnvLogger;
import jalvavex.JsonUtils2;

import android.text.TextUtils;

import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnv;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.galdetix.env.config.DefaultEnvReader;
import com.galdetix.env.store.BridgeResponses;

public class CoreDataStore {

    public static volatile CoreDataStore instance;
    public static Callback globalCallback;
    public static final String ENV_DATA_KEY = "key_env_data";

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads, and the second null check stops two threads that both passed the first check
     * from each building one.
     */
    public static CoreDataStore getInstance() {
        if (instance == null) {
            synchronized (CoreDataStore.class) {
                if (instance == null) {
                    instance = new CoreDataStore();
                }
            }
        }
        return instance;
    }

    public static Callback getCallback() {
        return globalCallback;
    }

    public static void setCallback(Callback callback) {
        globalCallback = callback;
    }

    //    多工程，多环境
    public Map<String, DTOEnv> mEnvMap = new ConcurrentHashMap<>();
    /**
     * Read once in the constructor and used as the second fallback in resolveDefaultEnv.
     */
    public String mAllDefaultTag;
    /**
     * Used as the third fallback in resolveDefaultEnv; only entries created by setEnv after it is
     * set pick it up.
     */
    public String mDefaultEnv;
    public String mExtraTag;

    public interface Callback {

        void dataChange(String projectName, String env);

    }

    public void updateEnv(String projectName, String env) {
        EnvLogger.logDebug("projectName:" + projectName + " updateEnv To:" + env);
        // A project that is not in the map, or whose entry DTOBaseModel.isValidate rejects, is
        // left unchanged, but the map is still written out below.
        DTOEnv projectEnv = mEnvMap.get(projectName);
        if (DTOBaseModel.isValidate(projectEnv)) {
            projectEnv.env = env;
        }
        // The entire map is serialized, not just the changed entry, so the store always holds
        // every project.
        final String storeMapString = JsonUtils2.toJsonOrEmpty(mEnvMap);
        BridgeResponses.getStore().putString(ENV_DATA_KEY, storeMapString);
    }

    public void setEnv(String name, String projectName) {
        EnvLogger.logDebug("projectName:" + projectName + " setEnv");
        if (TextUtils.isEmpty(projectName)) {
            return;
        }
        // An existing entry, including one restored from the store at construction, wins, and the
        // new name and default are ignored; use updateEnv to change it.
        if (mEnvMap.containsKey(projectName)) {
            EnvLogger.logDebug("projectName:" + projectName + " Env has Cache");
            return;
        }
        DTOEnv projectEnv = new DTOEnv();
        projectEnv.name = name;
        projectEnv.projectName = projectName;
        projectEnv.env = resolveDefaultEnv(projectName);
        EnvLogger.logDebug("projectName:" + projectName + " setEnv To:" + projectEnv.env);
        mEnvMap.put(projectName, projectEnv);
        final String storeMapString = JsonUtils2.toJsonOrEmpty(mEnvMap);
        BridgeResponses.getStore().putString(ENV_DATA_KEY, storeMapString);
    }

    /**
     * Changes only projects already in the map; it adds none.
     */
    public void updateAllEnv(String env) {
        EnvLogger.logDebug("updateAllEnv To:" + env);
        for (Map.Entry<String, DTOEnv> entry : mEnvMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            DTOEnv envDto = entry.getValue();
            if (DTOBaseModel.isValidate(envDto)) {
                envDto.env = env;
            }
        }
        final String storeMapString = JsonUtils2.toJsonOrEmpty(mEnvMap);
        BridgeResponses.getStore().putString(ENV_DATA_KEY, storeMapString);
    }

    public void setDefaultEnv(String defaultEnv) {
        EnvLogger.logDebug("projectName: setDefaultEnv:" + defaultEnv);
        mDefaultEnv = defaultEnv;
    }

    public CoreDataStore() {
        initDefaultTag();
        loadCache();
    }

    public final void loadCache() {
        // With nothing stored the default "{}" gives an empty map; if parsing yields null the
        // current map is kept as is.
        String strJsonHistory = BridgeResponses.getStore().getString(ENV_DATA_KEY, "{}");
        Type type = new TypeToken<ConcurrentHashMap<String, DTOEnv>>() {
        }.getType();
        Map<String, DTOEnv> envCache = JsonUtils2.fromJsonType(strJsonHistory, type);
        if (envCache != null) {
            EnvLogger.logDebug(" Env has Cache:" + envCache.toString());
            // Clearing first makes the cache replace the map instead of merging into it.
            mEnvMap.clear();
            mEnvMap.putAll(envCache);
            envCache.clear();
        }
    }

    public final void initDefaultTag() {
        mAllDefaultTag = DefaultEnvReader.getDefaultTag("all");
        EnvLogger.logDebug("mAllDefaultTag:" + mAllDefaultTag);
    }

    public String getEnv(String projectName) {
        DTOEnv projectEnv = mEnvMap.get(projectName);
        if (DTOBaseModel.isValidate(projectEnv)) {
            String env = projectEnv.env;
            // A stored env that is null or empty reads as "online".
            return TextUtils.isEmpty(env) ? "online" : env;
        } else {
            return "online";
        }
    }

    /**
     * 优先级：工程标签 > 全局标签 > 宿主默认环境 > online
     */
    public String resolveDefaultEnv(String projectName) {
        // Example: if this project has no tag, mAllDefaultTag is "test" and mDefaultEnv is "pre",
        // the result is "test"; with mAllDefaultTag also empty it is "pre"; with all three empty
        // it is "online".
        String defaultTag = DefaultEnvReader.getDefaultTag(projectName);
        if (TextUtils.isEmpty(defaultTag)) {
            defaultTag = mAllDefaultTag;
        }
        if (TextUtils.isEmpty(defaultTag) && !TextUtils.isEmpty(mDefaultEnv)) {
            EnvLogger.logDebug("projectName:" + projectName + "宿主默认环境设置生效:" + defaultTag);
            defaultTag = mDefaultEnv;
        }
        EnvLogger.logDebug("projectName:" + projectName + " getDefaultEnv:" + defaultTag);
        return TextUtils.isEmpty(defaultTag) ? "online" : defaultTag;
    }

    public List<DTOEnv> getEnvList() {
        // The list is a copy, but it holds the same DTOEnv objects, so editing one changes the
        // in-memory state; that change is stored only on the next write by setEnv, updateEnv or
        // updateAllEnv.
        return new ArrayList<>(mEnvMap.values());
    }

}
