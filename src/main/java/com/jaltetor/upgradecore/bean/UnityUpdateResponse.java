/*
 * Holds one update-check response as a mutable, serializable bean: private fields, each with a
 * getter and setter that store and return the value unchanged, plus a toString that joins most
 * fields into one line for logging. The fields cover the full package (download URL, file name,
 * size, MD5, version), a differential package set prefixed diff_, and prompt settings such as
 * popup colors, ranks and counts. No method here validates, converts or derives a value, so a
 * reader gets back exactly what a writer stored, including null.
 */
package com.jaltetor.upgradecore.bean;

import java.io.Serializable;

/**
 * 统一服务响应实体
 */
public class UnityUpdateResponse implements Serializable {
    /**
     * Fixed explicitly so Java serialization matches by this number rather than a computed hash;
     * changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 123456L;

    /**
     * Public constant string; nothing in this class compares updatetype with it, so any matching
     * happens in callers.
     */
    public final static String UPDATE_TYPE_AREA_UPDATE = "area-update";
    private String appkey;
    private String downurl;
    private String packname;
    private String filename;
    /**
     * The full-package size is a String while diff_filesize below is a long, so a caller that
     * needs this one as a number must parse it and cope with null or non-numeric text.
     */
    private String filesize;
    private String md5;
    private String version;
    private String user_version;
    private String updatelog;

    private String updatetype;
    /**
     * Stored as a String, not a boolean, and never parsed or checked in this class.
     */
    private String need_update;
    /**
     * Starts at -1 while every other int field starts at 0, so a response whose level was never
     * set can be told apart from one explicitly set to 0.
     */
    private int update_level = -1;
    private int notice_type;
    private String notice_num;
    private int daily_popup_cnt;  //单日弹窗次数

    /**
     * Its accessors are isFromManualCheck and setFromManualCheck, the boolean bean form, unlike
     * the snake_case accessor pairs used for most fields.
     */
    private boolean isFromManualCheck;

    // 增量更新相关参数
    private String diff_downurl;
    /**
     * diff_file_md5 and diff_check_merge_md5 are kept as separate values; this class never
     * compares them with md5 or with each other.
     */
    private String diff_file_md5;
    private String diff_check_merge_md5;
    private String diff_filename;
    /**
     * A long, unlike the String filesize, so it holds sizes beyond the int range and needs no
     * parsing.
     */
    private long diff_filesize;
    /**
     * Deprecated fields are still serialized, still printed by toString and still reachable
     * through deprecated accessors, so existing data carrying them keeps its values.
     */
    @Deprecated
    private String diff_network_type;
    @Deprecated
    private float diff_g_ceil;

    private long next_time;
    /**
     * onlyWifi and isTagApkReady both start false; isTagApkReady is read with isTagApkReady and
     * written with setTagApkReady.
     */
    private boolean onlyWifi = false;
    private boolean isTagApkReady = false;
    private String test_id;
    private String new_channel;
    private int can_ignore;
    private int is_popup;
    private int is_download_return;
    private int notice_rank;
    private int can_cancel_rank;
    /**
     * Read through getNetworkUpdateMethod, written through setNetwork_update_method, and printed
     * by toString under the label strategy; all three names refer to this one field.
     */
    private int network_update_method;
    private String popup_background;
    private String popup_progress_bar_color;
    private String popup_version_color;
    private String popup_control_color;
    private String popup_control_text_color;
    private int new_user_notice_num;


    /**
     * Leaves every field at its initializer, so update_level is -1, onlyWifi false and every
     * String null until setters run.
     */
    public UnityUpdateResponse() {
        super();
    }

    /**
     * Static accessor for the serial version constant; Java serialization itself reads the field,
     * not this method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static String getUpdateTypeAreaUpdate() {
        return UPDATE_TYPE_AREA_UPDATE;
    }

    public String getAppkey() {
        return appkey;
    }

    public int getCan_cancel_rank() {
        return can_cancel_rank;
    }

    public int getCan_ignore() {
        return can_ignore;
    }

    public int getDaily_popup_cnt() {
        return daily_popup_cnt;
    }

    public String getDiff_check_merge_md5() {
        return diff_check_merge_md5;
    }

    public String getDiff_downurl() {
        return diff_downurl;
    }


    public String getDiff_file_md5() {
        return diff_file_md5;
    }

    public String getDiff_filename() {
        return diff_filename;
    }

    public long getDiff_filesize() {
        return diff_filesize;
    }

    @Deprecated
    public float getDiff_g_ceil() {
        return diff_g_ceil;
    }

    @Deprecated
    public String getDiff_network_type() {
        return diff_network_type;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public int getIs_download_return() {
        return is_download_return;
    }

    public int getIs_popup() {
        return is_popup;
    }

    public String getMd5() {
        return md5;
    }

    public String getNeed_update() {
        return need_update;
    }

    public int getNetworkUpdateMethod() {
        return network_update_method;
    }

    public String getNew_channel() {
        return new_channel;
    }

    public int getNew_user_notice_num() {
        return new_user_notice_num;
    }

    public long getNext_time() {
        return next_time;
    }

    public String getNotice_num() {
        return notice_num;
    }

    public int getNotice_rank() {
        return notice_rank;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public String getPackname() {
        return packname;
    }

    public String getPopup_background() {
        return popup_background;
    }

    public String getPopup_control_color() {
        return popup_control_color;
    }

    public String getPopup_control_text_color() {
        return popup_control_text_color;
    }

    public String getPopup_progress_bar_color() {
        return popup_progress_bar_color;
    }

    public String getPopup_version_color() {
        return popup_version_color;
    }

    public String getTest_id() {
        return test_id;
    }

    /**
     * Returns -1 when setUpdate_level was never called.
     */
    public int getUpdate_level() {
        return update_level;
    }

    /**
     * 更新日志
     */
    public String getUpdatelog() {
        return updatelog;
    }

    /**
     * 更新类型
     */
    public String getUpdatetype() {
        return updatetype;
    }

    public String getUser_version() {
        return user_version;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFromManualCheck() {
        return isFromManualCheck;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public boolean isTagApkReady() {
        return isTagApkReady;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCan_cancel_rank(int can_cancel_rank) {
        this.can_cancel_rank = can_cancel_rank;
    }

    public void setCan_ignore(int can_ignore) {
        this.can_ignore = can_ignore;
    }

    public void setDaily_popup_cnt(int daily_popup_cnt) {
        this.daily_popup_cnt = daily_popup_cnt;
    }

    public void setDiff_check_merge_md5(String diff_check_merge_md5) {
        this.diff_check_merge_md5 = diff_check_merge_md5;
    }

    public void setDiff_downurl(String diff_downurl) {
        this.diff_downurl = diff_downurl;
    }

    public void setDiff_file_md5(String diff_file_md5) {
        this.diff_file_md5 = diff_file_md5;
    }

    public void setDiff_filename(String diff_filename) {
        this.diff_filename = diff_filename;
    }

    public void setDiff_filesize(long diff_filesize) {
        this.diff_filesize = diff_filesize;
    }

    @Deprecated
    public void setDiff_g_ceil(float diff_g_ceil) {
        this.diff_g_ceil = diff_g_ceil;
    }

    @Deprecated
    public void setDiff_network_type(String diff_network_type) {
        this.diff_network_type = diff_network_type;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFromManualCheck(boolean fromManualCheck) {
        isFromManualCheck = fromManualCheck;
    }

    public void setIs_download_return(int is_download_return) {
        this.is_download_return = is_download_return;
    }

    public void setIs_popup(int is_popup) {
        this.is_popup = is_popup;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNeed_update(String need_update) {
        this.need_update = need_update;
    }

    /**
     * The setter keeps the snake_case name while its getter is getNetworkUpdateMethod, so tools
     * that pair accessors by property name treat them as two different properties.
     */
    public void setNetwork_update_method(int network_update_method) {
        this.network_update_method = network_update_method;
    }

    public void setNew_channel(String new_channel) {
        this.new_channel = new_channel;
    }

    public void setNew_user_notice_num(int new_user_notice_num) {
        this.new_user_notice_num = new_user_notice_num;
    }

    public void setNext_time(long next_time) {
        this.next_time = next_time;
    }

    public void setNotice_num(String notice_num) {
        this.notice_num = notice_num;
    }

    public void setNotice_rank(int notice_rank) {
        this.notice_rank = notice_rank;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setPopup_background(String popup_background) {
        this.popup_background = popup_background;
    }

    public void setPopup_control_color(String popup_control_color) {
        this.popup_control_color = popup_control_color;
    }

    public void setPopup_control_text_color(String popup_control_text_color) {
        this.popup_control_text_color = popup_control_text_color;
    }

    public void setPopup_progress_bar_color(String popup_progress_bar_color) {
        this.popup_progress_bar_color = popup_progress_bar_color;
    }

    public void setPopup_version_color(String popup_version_color) {
        this.popup_version_color = popup_version_color;
    }

    public void setTagApkReady(boolean tagApkReady) {
        isTagApkReady = tagApkReady;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    /**
     * Accepts any int, negatives included; passing -1 puts the field back to its initial value.
     */
    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    public void setUpdatelog(String updatelog) {
        this.updatelog = updatelog;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }

    public void setUser_version(String user_version) {
        this.user_version = user_version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Fields appear mostly in declaration order and a null String prints as the text null;
        // onlyWifi, the five popup_* color fields and new_user_notice_num are left out, so log
        // lines built from this never show them.
        return "UnityUpdateResponse{" +
                "appkey='" + appkey + '\'' +
                ", downurl='" + downurl + '\'' +
                ", packname='" + packname + '\'' +
                ", filename='" + filename + '\'' +
                ", filesize='" + filesize + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", user_version='" + user_version + '\'' +
                ", updatelog='" + updatelog + '\'' +
                ", updatetype='" + updatetype + '\'' +
                ", need_update='" + need_update + '\'' +
                ", update_level=" + update_level +
                ", notice_type=" + notice_type +
                ", notice_num='" + notice_num +
                ", daily_popup_cnt='" + daily_popup_cnt + '\'' +
                ", isFromManualCheck=" + isFromManualCheck +
                ", diff_downurl='" + diff_downurl + '\'' +
                ", diff_file_md5='" + diff_file_md5 + '\'' +
                ", diff_check_merge_md5='" + diff_check_merge_md5 + '\'' +
                ", diff_filename='" + diff_filename + '\'' +
                ", diff_filesize=" + diff_filesize +
                ", diff_network_type='" + diff_network_type + '\'' +
                ", diff_g_ceil=" + diff_g_ceil +
                ", next_time=" + next_time +
                ", isTagApkReady=" + isTagApkReady +
                ", test_id=" + test_id +
                ", new_channel=" + new_channel +
                ", can_ignore=" + can_ignore +
                ", is_popup=" + is_popup +
                ", is_download_return=" + is_download_return +
                ", notice_rank=" + notice_rank +
                ", can_cancel_rank=" + can_cancel_rank +
                ", strategy=" + network_update_method +
                '}';
    }

}
