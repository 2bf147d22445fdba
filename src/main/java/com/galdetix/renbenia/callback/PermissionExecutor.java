package com.galdetix.renbenia.callback;

/**
 * 权限执行接口
 */
public interface PermissionExecutor {
    /**
     * 取消
     */
    void cancel();

    /**
     * 执行
     */
    void execute();
}
