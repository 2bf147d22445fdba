/*
 * One environment list entry holding env, envName, a selected flag and a viewType; setters return
 * this so calls can be chained.
 */
package com.galdetix.env.repository.model;

import android.text.TextUtils;

public class DTOEnvItem extends DTOBaseModel {

    public String envName;
    public String env;
    public boolean selected;
    public int viewType;

    /**
     * The two viewType values defined here.
     */
    public static final int NORMAL = 0;
    public static final int CUSTOM = 1;

    @Override
    public boolean isAvailable() {
        // An entry counts as available only when envName is non-empty; env may still be empty.
        return !TextUtils.isEmpty(envName);
    }

    public DTOEnvItem setEnv(String env) {
        this.env = env;
        return this;
    }

    public DTOEnvItem setEnvName(String envName) {
        this.envName = envName;
        return this;
    }

    public DTOEnvItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public DTOEnvItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
