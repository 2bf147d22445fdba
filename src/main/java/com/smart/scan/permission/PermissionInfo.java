/*
 * Serializable holder for one permission's retention and settings prompt texts, its importance
 * level and an app-name placeholder.
 */
package com.smart.scan.permission;

import java.io.Serializable;

public class PermissionInfo implements Serializable {

    // 定义内置的2种权限类型
    public static final String NAME_STORAGE = "STORAGE";
    public static final String NAME_PHONESTATE = "PHONESTATE";

    // 重要权限
    public static final int MUST_PERMISSION_LEVEL = 1;
    // 希望获取权限
    public static final int HOPE_PERMISSION_LEVEL = 0;

    public String name;
    public String retentionTitle;
    public String retentionSubTitle;
    public String retentionContent;
    public String settingTitle;
    public String settingSubTitle;
    public String settingContent;
    /**
     * MUST_PERMISSION_LEVEL (1) marks the permission as required, and HOPE_PERMISSION_LEVEL (0) as
     * only wanted.
     */
    public int level; // 权限重要程度
    public String appNameHolder; // 占位符替换 - 应用名称
    public int retained;

    public boolean isMustPermission() {
        // STORAGE counts as required whatever its level; any other name is required only when
        // level is 1.
        if (NAME_STORAGE.equals(name)) return true;
        return level == MUST_PERMISSION_LEVEL;
    }
}
