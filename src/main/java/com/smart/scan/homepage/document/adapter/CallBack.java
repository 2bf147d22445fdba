/*
 * Callbacks the document list fires on rename, selection change and delete.
 */
package com.smart.scan.homepage.document.adapter;

import com.smart.scan.dao.ScanResultBean;

public interface CallBack {

    void update(ScanResultBean resultBean);

    //多选状态改变
    void  selectedStatusChange();


    //删除
    void delete();
}
