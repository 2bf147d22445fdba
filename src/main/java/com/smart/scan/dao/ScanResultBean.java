/*
 * Holds one scan record (server and local ids, timestamps, titles and types, local image paths,
 * remote keys and a progress code) and flattens it to, and rebuilds it from, an Android Parcel.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order. The 23-argument
 * constructor takes them in the column order the record table uses when a row is read back. The P_
 * constants name the progress values 1 to 5, but nothing here checks that progress holds one of
 * them.
 */
package com.smart.scan.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.annotation.NotProguard;

/**
 * 实体类必须包含无参构造器
 */
@NotProguard
public class ScanResultBean implements Parcelable {
    /**
     * 裁剪图片
     */
    public static final int P_CROP = 1;

    /**
     * 编辑图片
     */
    public static final int P_EDIT = 2;

    /**
     * 完成
     */
    public static final int P_COMPLETED = 3;
    /**
     * 等待后台调用结果
     */
    public static final int P_WAIT_QUERY = 4;
    /**
     * 任务失败
     */
    public static final int P_TASK_FAILED = 5;

    /**
     * id
     */
    private Long id;
    /**
     * 本地id
     */
    private long sid;

    /**
     * 生成时间
     */
    private long time;

    /**
     * 更新时间
     */
    private long updatedTime;
    /**
     * 标题
     */
    private String title;
    /**
     * 类型
     */
    private String type;
    /**
     * 服务器分组类型，识别类型
     */
    private String groupType;
    /**
     * 图片原文
     */
    private String filePath;
    /**
     * 和服务器相关的唯一model
     */
    private String model;
    /**
     * 单位
     */
    private String unit;
    /**
     * 编辑图片的进度，
     * 1 裁剪图片界面
     * 2 编辑图像界面
     * 3 已完成
     * 4 等待后台调用结果
     * 5 任务失败
     */
    private int progress;
    /**
     * 调整图片
     */
    private String resFilePath;
    /**
     * 识别过程编辑图片
     */
    private String dataFilePath;
    /**
     * 识别类型
     */
    private String statisticsType;

    /**
     * 功能方法
     */
    private String funcName;
    /**
     * 方法分组名称
     */
    private String groupName;
    /**
     * 服务器标识,任务id
     */
    private String taskId;
    /**
     * pass id，也就是记录id
     */
    private String passId;
    /**
     * 云端id
     */
    private String remoteId;
    /**
     * 反馈&纠错，默认为空
     */
    private String feedback;

    /**
     * 云端文件一级目录key
     */
    private String remoteFile;
    /**
     * 云端文件res目录key
     */
    private String remoteResFile;
    /**
     * 云端文件的data目录key
     */
    private String remoteDataFile;

    /**
     * Rebuilds a record by reading in exactly the order writeToParcel wrote. Adding, removing or
     * reordering a field on one side but not the other shifts every later read onto the wrong
     * value.
     */
    public ScanResultBean(Parcel in) {
        // A marker byte of 0 means the id was null and no long follows; any other byte means a
        // long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        sid = in.readLong();
        time = in.readLong();
        updatedTime = in.readLong();
        title = in.readString();
        type = in.readString();
        groupType = in.readString();
        filePath = in.readString();
        model = in.readString();
        unit = in.readString();
        // progress is the only int in the stream, so it must be read with readInt to match the
        // writeInt in writeToParcel.
        progress = in.readInt();
        resFilePath = in.readString();
        dataFilePath = in.readString();
        statisticsType = in.readString();
        funcName = in.readString();
        groupName = in.readString();
        taskId = in.readString();
        passId = in.readString();
        remoteId = in.readString();
        feedback = in.readString();
        remoteFile = in.readString();
        remoteResFile = in.readString();
        remoteDataFile = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to unparcel the type; createFromParcel always
     * builds a plain ScanResultBean through the Parcel constructor.
     */
    public static final Creator<ScanResultBean> CREATOR = new Creator<ScanResultBean>() {
        @Override
        public ScanResultBean createFromParcel(Parcel in) {
            return new ScanResultBean(in);
        }

        @Override
        public ScanResultBean[] newArray(int size) {
            // Returns an array of the requested size whose slots all start null.
            return new ScanResultBean[size];
        }
    };

    /**
     * Takes every field in the table's column order, id first and remoteDataFile last.
     * ScanResultBeanDao.readEntity calls it with the cursor values at the same positions, so the
     * parameter order here and the column order there must change together.
     */
    public ScanResultBean(Long id, long sid, long time, long updatedTime, String title,
            String type, String groupType, String filePath, String model, String unit,
            int progress, String resFilePath, String dataFilePath, String statisticsType,
            String funcName, String groupName, String taskId, String passId, String remoteId,
            String feedback, String remoteFile, String remoteResFile, String remoteDataFile) {
        this.id = id;
        this.sid = sid;
        this.time = time;
        this.updatedTime = updatedTime;
        this.title = title;
        this.type = type;
        this.groupType = groupType;
        this.filePath = filePath;
        this.model = model;
        this.unit = unit;
        this.progress = progress;
        this.resFilePath = resFilePath;
        this.dataFilePath = dataFilePath;
        this.statisticsType = statisticsType;
        this.funcName = funcName;
        this.groupName = groupName;
        this.taskId = taskId;
        this.passId = passId;
        this.remoteId = remoteId;
        this.feedback = feedback;
        this.remoteFile = remoteFile;
        this.remoteResFile = remoteResFile;
        this.remoteDataFile = remoteDataFile;
    }

    /**
     * Leaves id null, sid, time and updatedTime at 0, and every string null; progress starts at 0,
     * which matches none of the P_ constants.
     */
    public ScanResultBean() {
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong cannot take a null, so a presence byte comes first: 0 alone for a null id, or
        // 1 followed by the value. Example: an id of 7 is written as byte 1 then long 7.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        // The remaining fields follow in the same order the Parcel constructor reads them. Strings
        // may be null, since writeString and readString carry null through.
        dest.writeLong(sid);
        dest.writeLong(time);
        dest.writeLong(updatedTime);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(groupType);
        dest.writeString(filePath);
        dest.writeString(model);
        dest.writeString(unit);
        dest.writeInt(progress);
        dest.writeString(resFilePath);
        dest.writeString(dataFilePath);
        dest.writeString(statisticsType);
        dest.writeString(funcName);
        dest.writeString(groupName);
        dest.writeString(taskId);
        dest.writeString(passId);
        dest.writeString(remoteId);
        dest.writeString(feedback);
        dest.writeString(remoteFile);
        dest.writeString(remoteResFile);
        dest.writeString(remoteDataFile);
    }

    public String getDataFilePath() {
        return this.dataFilePath;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFuncName() {
        return this.funcName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupType() {
        return this.groupType;
    }

    /**
     * Null until the record has been inserted; ScanResultBeanDao.updateKeyAfterInsert sets it from
     * the new row id, and hasKey tests it.
     */
    public Long getId() {
        return this.id;
    }

    public String getModel() {
        return this.model;
    }

    public String getPassId() {
        return this.passId;
    }

    /**
     * Returns the raw stored code. The P_ constants name 1 to 5, but any int can be set and is
     * written to the PROGRESS column unchanged.
     */
    public int getProgress() {
        return this.progress;
    }

    public String getRemoteDataFile() {
        return this.remoteDataFile;
    }

    public String getRemoteFile() {
        return this.remoteFile;
    }

    public String getRemoteId() {
        return this.remoteId;
    }

    public String getRemoteResFile() {
        return this.remoteResFile;
    }

    public String getResFilePath() {
        return this.resFilePath;
    }

    /**
     * sid backs the SID column, which is NOT NULL UNIQUE, so two records with the same sid cannot
     * both be stored in the table.
     */
    public long getSid() {
        return this.sid;
    }

    public String getStatisticsType() {
        return this.statisticsType;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUnit() {
        return this.unit;
    }

    public long getUpdatedTime() {
        return this.updatedTime;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRemoteDataFile(String remoteDataFile) {
        this.remoteDataFile = remoteDataFile;
    }

    public void setRemoteFile(String remoteFile) {
        this.remoteFile = remoteFile;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setRemoteResFile(String remoteResFile) {
        this.remoteResFile = remoteResFile;
    }

    public void setResFilePath(String resFilePath) {
        this.resFilePath = resFilePath;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
