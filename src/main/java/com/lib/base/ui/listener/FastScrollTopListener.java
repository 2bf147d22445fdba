/*
 * Single-method callback; implementers return their scrollable content to its top.
 */
package com.lib.base.ui.listener;

/**
 * 单击主tab滚动顶部接口
 */
public interface FastScrollTopListener {
    void scrollBackTop();
}
