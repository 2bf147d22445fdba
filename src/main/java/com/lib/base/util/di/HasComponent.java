/*
 * Lets an object expose its component of type C to callers.
 */
package com.lib.base.util.di;

/**
 * 提供组件的接口
 */

public interface HasComponent<C> {

    C getComponent();
}
