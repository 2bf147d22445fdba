/*
 * Extends the scan record with three nullable strings that hold JSON text, set and read only
 * through plain getters and setters. It declares no constructor and overrides neither
 * writeToParcel nor any column mapping, so the inherited parceling and the record table handle
 * only the parent's fields.
 */
package com.smart.scan.dao;

import com.lib.base.annotation.NotProguard;

@NotProguard
public class RemoteScanResultBean extends ScanResultBean {
    /**
     * json ，数据文件
     */
    private String remoteFileJson;
    /**
     * json ，data 数据文件
     */
    private String remoteDataFileJson;
    /**
     * json ，res 流程数据
     */
    private String remoteResFileJson;

    public String getRemoteDataFileJson() {
        return remoteDataFileJson;
    }

    public String getRemoteFileJson() {
        return remoteFileJson;
    }

    public String getRemoteResFileJson() {
        return remoteResFileJson;
    }

    public void setRemoteDataFileJson(String remoteDataFileJson) {
        this.remoteDataFileJson = remoteDataFileJson;
    }

    public void setRemoteFileJson(String remoteFileJson) {
        this.remoteFileJson = remoteFileJson;
    }

    public void setRemoteResFileJson(String remoteResFileJson) {
        this.remoteResFileJson = remoteResFileJson;
    }
}
