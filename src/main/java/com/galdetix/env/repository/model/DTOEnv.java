package com.galdetix.env.repository.model;

import android.text.TextUtils;

/**
 * 环境配置实体
 */
public class DTOEnv extends DTOBaseModel {

    /**
     * used for the identity of remote request config
     */
    public String projectName;

    /**
     * project name for displaying on UI
     */
    public String name;

    /**
     * env used by this project, internal or online
     */
    public String env;

    @Override
    public boolean isAvailable() {
        // Valid only when projectName is non-empty.
        return !TextUtils.isEmpty(projectName);
    }

    @Override
    public String toString() {
        return "DTOEnv{" +
                "projectName='" + projectName + '\'' +
                ", name='" + name + '\'' +
                ", env='" + env + '\'' +
                '}';
    }
}
