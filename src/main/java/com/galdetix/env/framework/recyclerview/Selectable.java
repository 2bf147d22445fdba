/*
 * Selection contract: query an item's selected state, or set selection.
 */
package com.galdetix.env.framework.recyclerview;

public interface Selectable<T> {

    /**
     * 标识是否被选中
     */
    boolean isSelected(T item);

    /**
     * 被选(选中/取消选中)时调用
     */
    void setSelected(boolean selected);
}
