/*
 * Callback receiving the model of a clicked list item.
 */
package com.galdetix.env.framework.recyclerview;

public interface IItemClick<T> {

    void onItemClick(T model);
}
