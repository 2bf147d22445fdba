/*
 * greenDAO entity that also implements Parcelable, so notes can be passed between screens. Its ten
 * stored fields are written to and read from a Parcel in one fixed order. The related
 * ScanResultBean and the DAO links are not parceled. The relation is loaded lazily through the
 * attached DaoSession and cached against resultId, and optResultBean falls back to ScanDataManager
 * when no session is attached.
 */
package com.smart.scan.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.annotation.NotProguard;

import org.greenrobot.greendao.DaoException;

/**
 * A wrong-question note (table WRONG_NOTE_BEAN): the scan result it was made from (resultId, a
 * to-one relation to ScanResultBean), its subject, mastery level, analysis and remark.
 */
@NotProguard
public class WrongNoteBean implements Parcelable {
    /**
     * Local row key, boxed so it can be null.
     */
    private Long id;
    /**
     * Key of the ScanResultBean this note points to; it decides which object getResultBean loads.
     */
    private Long resultId;
    private String subject;
    private int level;
    private String analysis;
    private String remark;
    private long createdTime;
    private long updatedTime;
    private String passId;
    /**
     * Server-side ID. Null or empty means deleteRemoteWrongNote skips the server call.
     */
    private String remoteId;

    /**
     * Cached related result, valid only while resultBean__resolvedKey equals resultId.
     */
    private ScanResultBean resultBean;
    /**
     * The resultId the cache was filled for. null means not loaded, and a mismatch after
     * setResultId forces a reload.
     */
    private transient Long resultBean__resolvedKey;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient WrongNoteBeanDao myDao;

    public WrongNoteBean(Long id, Long resultId, String subject, int level, String analysis, String remark,
                        long createdTime, long updatedTime, String passId, String remoteId) {
        this.id = id;
        this.resultId = resultId;
        this.subject = subject;
        this.level = level;
        this.analysis = analysis;
        this.remark = remark;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.passId = passId;
        this.remoteId = remoteId;
    }

    public WrongNoteBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field in
     * only one of the two shifts every later value. A note rebuilt this way has no DaoSession, so
     * getResultBean throws on it.
     */
    protected WrongNoteBean(Parcel in) {
        // readValue keeps a null key as null, which readLong could not carry.
        id = (Long) in.readValue(Long.class.getClassLoader());
        resultId = (Long) in.readValue(Long.class.getClassLoader());
        subject = in.readString();
        level = in.readInt();
        analysis = in.readString();
        remark = in.readString();
        createdTime = in.readLong();
        updatedTime = in.readLong();
        passId = in.readString();
        remoteId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type, so a null id or resultId is written as null instead of failing
        // on unboxing.
        dest.writeValue(id);
        dest.writeValue(resultId);
        dest.writeString(subject);
        dest.writeInt(level);
        dest.writeString(analysis);
        dest.writeString(remark);
        dest.writeLong(createdTime);
        dest.writeLong(updatedTime);
        dest.writeString(passId);
        dest.writeString(remoteId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild notes from a Parcel, for
     * example from Intent extras.
     */
    public static final Creator<WrongNoteBean> CREATOR = new Creator<WrongNoteBean>() {
        @Override
        public WrongNoteBean createFromParcel(Parcel in) {
            return new WrongNoteBean(in);
        }

        @Override
        public WrongNoteBean[] newArray(int size) {
            return new WrongNoteBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getResultId() {
        return resultId;
    }

    /**
     * Changing resultId does not clear the cached resultBean. getResultBean sees the key mismatch
     * and reloads on its next call.
     */
    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /** To-one relationship, resolved on first access. */
    public ScanResultBean getResultBean() {
        // The key is read once, so the load and the stored key match even if resultId changes
        // during the call.
        Long __key = this.resultId;
        // Loads when nothing has been resolved yet or when resultId differs from the last loaded
        // key. If resultId goes from 7 to 9, the next call loads 9. A null resultId keeps the
        // resolved key null, so every call goes to the DAO again.
        if (resultBean__resolvedKey == null || !resultBean__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown for notes not attached to a session, such as ones built with new or read
                // from a Parcel; optResultBean catches it.
                throw new DaoException("Entity is detached from DAO context");
            }
            ScanResultBeanDao targetDao = daoSession.getScanResultBeanDao();
            // load can return null when no row has this key. That null is cached like any result,
            // so the next call with the same non-null key does not query again.
            ScanResultBean resultBeanNew = targetDao.load(__key);
            // Only the two assignments are locked, so the object and its key change together; the
            // database load stays outside the lock.
            synchronized (this) {
                resultBean = resultBeanNew;
                resultBean__resolvedKey = __key;
            }
        }
        return resultBean;
    }

    /**
     * Setting the object also sets resultId and marks it resolved, so a later getResultBean
     * returns it without a lookup. A bean not yet inserted has a null id, which leaves both keys
     * null, so the next getResultBean goes to the DAO and replaces it.
     */
    public void setResultBean(ScanResultBean resultBean) {
        synchronized (this) {
            this.resultBean = resultBean;
            resultId = resultBean == null ? null : resultBean.getId();
            resultBean__resolvedKey = resultId;
        }
    }

    /**
     * The result this note was made from, or null when it is gone or the note is not attached to
     * the database (e.g. one passed through an Intent), in which case it is looked up by resultId.
     */
    public ScanResultBean optResultBean() {
        // An attached note is answered from the session; only a DaoException reaches the fallback
        // below.
        try {
            return getResultBean();
        } catch (DaoException e) {
            // The fallback result is not stored in resultBean, so each detached call queries
            // again.
            return resultId == null ? null : ScanDataManager.getInstance().findScanResultById(resultId);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session. Passing null detaches both, after which getResultBean throws.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWrongNoteBeanDao() : null;
    }
}
