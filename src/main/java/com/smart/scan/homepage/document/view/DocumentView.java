/*
 * Callbacks through which the presenter drives the document screen: loading dialog, item and group
 * lists, total count, reload requests and the sync-now entry. DocumentFragment uses the tag of
 * onDataChange as the collection name it compares with its open folder.
 */
package com.smart.scan.homepage.document.view;

import java.util.List;

import app.document2.DocumentGroup;
import app.document2.ScanItem;

public interface DocumentView {

    /**
     * 显示/隐藏Loading窗口
     */
    void showHideLoading(boolean isShow);

    /**
     * 列表数据变换
     */
    void onDataChange(List<ScanItem> data, boolean isSearchMode, String tag);

    /**
     * 分组数据变换
     */
    void onGroupChange(List<DocumentGroup> list);

    /**
     * 列表数据总数变换
     */
    void totalSizeChange(int size);

    /**
     * 刷新View
     */
    void refresh();

    /**
     * 立即同步入口的展示与隐藏
     */
    void showHideSyncNow(boolean show);
}
