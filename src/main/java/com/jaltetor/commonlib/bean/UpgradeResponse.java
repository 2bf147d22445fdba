/*
 * A Serializable value object that copies its eight constructor arguments into public fields of
 * the same names. Being Serializable, it can be put into an Intent or Bundle extra.
 */
package com.jaltetor.commonlib.bean;

import java.io.Serializable;

/**
 * The upgrade check's answer as the host sees it.
 */
public class UpgradeResponse implements Serializable {
    public boolean needUpdate;
    public String packname;
    public String updatelog;
    public String version;
    public String userVersion;
    public String downurl;
    /**
     * The size is kept as text exactly as passed in, not parsed as a number.
     */
    public String filesize;
    public String newChannel;

    public UpgradeResponse(boolean needUpdate, String packname, String updatelog, String version,
                           String userVersion, String downurl, String filesize, String newChannel) {
        this.needUpdate = needUpdate;
        this.packname = packname;
        this.updatelog = updatelog;
        this.version = version;
        this.userVersion = userVersion;
        this.downurl = downurl;
        this.filesize = filesize;
        this.newChannel = newChannel;
    }
}
