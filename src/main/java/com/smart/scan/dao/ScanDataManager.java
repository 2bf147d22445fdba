/*
 * Keeps one shared greenDAO session over the scanData.db database and offers reads and writes for
 * scan results and wrong notes. init must run first: until it sets session, every query and write
 * hits a null session, and the exception is caught, so reads return null and writes do nothing.
 * Every database query adds the same account filter, which keeps rows whose pass id equals the
 * current account's pass id as text or is null. Most list reads sort newest first. Every failure
 * is printed and swallowed rather than thrown, so callers see only a null or no effect.
 */
package com.smart.scan.dao;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;


import java.util.ArrayList;
import java.util.List;

import app.service.ServiceLocator;
import app.util.ListUtils;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class ScanDataManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static ScanDataManager instance;

    /**
     * Null until init succeeds; all reads and writes go through it.
     */
    public DaoSession session;

    /**
     * Checks for null both before and after taking the class lock, so two threads racing on the
     * first call do not both construct an instance, while later calls skip the lock.
     */
    public static ScanDataManager getInstance() {
        if (instance == null) {
            synchronized (ScanDataManager.class) {
                if (instance == null) {
                    instance = new ScanDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the bean's fields back to its existing row; a failure, such as a missing session, is
     * only printed, so the caller gets no signal.
     */
    public void updateWrongNote(final WrongNoteBean bean) {
        try {
            session.update(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Returns the newest scan result with this remote id that the current account can see, or null
     * when none match or the query fails. The where and whereOr clauses are ANDed, giving remote
     * id = ? AND (pass id = ? OR pass id IS NULL), ordered by time descending, so list.get(0) is
     * the latest.
     */
    public ScanResultBean findFirstScanResult(final String remoteId) {
        try {
            // The pass id is compared as text, so an account id of 42 matches a stored value of
            // "42".
            int accountId = ServiceLocator.getAccountService().getPassId();
            final List<ScanResultBean> list = session.queryBuilder(ScanResultBean.class)
                    .where(ScanResultBeanDao.Properties.remoteIdProperty.eq(remoteId))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
            if (ListUtils.isEmpty(list)) return null;
            return list.get(0);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * True only when listWrongNotes finds at least one note without a remote id; notes that
     * already have one do not count.
     */
    public boolean hasWrongNotes() {
        final List<WrongNoteBean> list = listWrongNotes();
        return !ListUtils.isEmpty(list);
    }


    /**
     * Lists the account's results whose group type differs from the argument, newest first. SQL
     * inequality is never true for NULL, so results with no group type are left out too.
     */
    public List<ScanResultBean> listScanResultsExcluding(String groupType) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(ScanResultBean.class)
                    .where(ScanResultBeanDao.Properties.groupTypeProperty.notEq(groupType))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Same account filter and order as listScanResultsExcluding, but keeps only results whose
     * group type equals key.
     */
    public List<ScanResultBean> listScanResultsByKey(String key) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(ScanResultBean.class)
                    .where(ScanResultBeanDao.Properties.groupTypeProperty.eq(key))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * Lists the account's wrong notes whose remote id is null or the empty string, newest created
     * first; both forms count as having no remote id.
     */
    public List<WrongNoteBean> listWrongNotes() {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(WrongNoteBean.class)
                    .whereOr(WrongNoteBeanDao.Properties.remoteId.isNull(), WrongNoteBeanDao.Properties.remoteId.eq(""))
                    .whereOr(WrongNoteBeanDao.Properties.passId.eq(accountId + ""),
                            WrongNoteBeanDao.Properties.passId.isNull())
                    .orderDesc(WrongNoteBeanDao.Properties.createdTime)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * Null or empty types yield a new empty list without querying. Otherwise it keeps results
     * whose type is one of types, so ("a", "b") keeps types a and b, newest first.
     */
    public List<ScanResultBean> listScanResultsIn(String... types) {
        if (types == null || types.length == 0) return new ArrayList<>();

        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(ScanResultBean.class)
                    .where(ScanResultBeanDao.Properties.typeProperty.in(types))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * Every scan result the current account can see, newest first; listScanResultsNotIn falls back
     * to this when given no types.
     */
    public List<ScanResultBean> listAllScanResults() {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(ScanResultBean.class)
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * Inserts a new row; any error is printed and dropped, so the caller cannot tell whether the
     * row was stored.
     */
    public void insertScanResult(final ScanResultBean bean) {
        try {
            session.insert(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Unlike listWrongNotes, keeps notes whatever their remote id.
     */
    public List<WrongNoteBean> listAllWrongNotes() {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(WrongNoteBean.class)
                    .whereOr(WrongNoteBeanDao.Properties.passId.eq(accountId + ""),
                            WrongNoteBeanDao.Properties.passId.isNull())
                    .orderDesc(WrongNoteBeanDao.Properties.createdTime)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * Matches on the resultId column, not the note's id, and uses uniqueOrThrow, which throws when
     * no row or more than one row matches; the catch turns both cases into null.
     */
    public WrongNoteBean findWrongNoteById(Long id) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(WrongNoteBean.class)
                    .whereOr(WrongNoteBeanDao.Properties.passId.eq(accountId + ""),
                            WrongNoteBeanDao.Properties.passId.isNull())
                    .where(WrongNoteBeanDao.Properties.resultId.eq(id))
                    .build()
                    .uniqueOrThrow();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    public void updateScanResult(final ScanResultBean bean) {
        try {
            session.update(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * With no types there is nothing to exclude, so all of the account's results are returned
     * instead of an empty list, the opposite of listScanResultsIn. A NOT IN test is never true for
     * NULL, so results with no type are dropped.
     */
    public List<ScanResultBean> listScanResultsNotIn(String... types) {
        if (types == null || types.length == 0) return listAllScanResults();

        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(ScanResultBean.class)
                    .where(ScanResultBeanDao.Properties.typeProperty.notIn(types))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    /**
     * Looks up by the id column plus the account filter, so a row whose pass id belongs to another
     * account yields null just like a missing one.
     */
    public ScanResultBean findScanResultById(long refId) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            final List<ScanResultBean> list = session.queryBuilder(ScanResultBean.class)
                    .where(ScanResultBeanDao.Properties.idProperty.eq(refId))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
            if (ListUtils.isEmpty(list)) return null;
            return list.get(0);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }


    public void insertWrongNote(WrongNoteBean bean) {
        try {
            session.insert(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * Opens scanData.db for writing through the upgrade helper, wraps it in a master and creates
     * the session every other method uses. Must run before any query; if a step throws, session
     * keeps its previous value.
     */
    public void init(final Application app) {
        try {
            DaoUpgradeHelper openHelper = new DaoUpgradeHelper(app, "scanData.db");
            SQLiteDatabase database = openHelper.getWritableDatabase();
            DaoMaster master = new DaoMaster(database);
            session = master.newSession();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Checks only results with no remote id, through listScanResultsWithoutName, so it is false
     * when every stored result has one.
     */
    public boolean hasScanResults() {
        final List<ScanResultBean> list = listScanResultsWithoutName();
        return !ListUtils.isEmpty(list);
    }

    /**
     * Results whose remote id is null or empty that the account can see, newest first.
     */
    public List<ScanResultBean> listScanResultsWithoutName() {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            return session.queryBuilder(ScanResultBean.class)
                    .whereOr(ScanResultBeanDao.Properties.remoteIdProperty.isNull(),
                            ScanResultBeanDao.Properties.remoteIdProperty.eq(""))
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the bean's row; failures are printed only.
     */
    public void deleteScanResult(final ScanResultBean bean) {
        try {
            session.delete(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Matches the note's own id column, unlike findWrongNoteById, which matches resultId; returns
     * the first match or null.
     */
    public WrongNoteBean findWrongNoteByRef(Long resultId) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            List<WrongNoteBean> list = session.queryBuilder(WrongNoteBean.class)
                    .whereOr(WrongNoteBeanDao.Properties.passId.eq(accountId + ""),
                            WrongNoteBeanDao.Properties.passId.isNull())
                    .where(WrongNoteBeanDao.Properties.id.eq(resultId)).build().list();
            if (ListUtils.isEmpty(list)) return null;
            return list.get(0);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public void deleteWrongNote(WrongNoteBean bean) {
        try {
            session.delete(bean);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Skips the first fromIndex results of the account's newest-first list and copies the rest
     * into a new list. Copying happens only when fromIndex is above 0 and below the size: with 5
     * results, fromIndex 2 gives positions 2, 3 and 4, while fromIndex 0 or 5 gives an empty list.
     */
    public ArrayList<ScanResultBean> listScanResultsFrom(int fromIndex) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            final List<ScanResultBean> allIn = session.queryBuilder(ScanResultBean.class)
                    .whereOr(ScanResultBeanDao.Properties.passIdProperty.eq(accountId + ""),
                            ScanResultBeanDao.Properties.passIdProperty.isNull())
                    .orderDesc(ScanResultBeanDao.Properties.timeProperty)
                    .build()
                    .list();
            ArrayList<ScanResultBean> result = new ArrayList<>();
            if (allIn != null && allIn.size() > fromIndex && fromIndex > 0) {
                for (int i = fromIndex; i < allIn.size(); i++) {
                    result.add(allIn.get(i));
                }
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * First note with exactly this remote id for the account, or null; there is no ORDER BY, so if
     * several match, which one is returned is not fixed.
     */
    public WrongNoteBean findWrongNoteByRemoteId(String remoteId) {
        try {
            int accountId = ServiceLocator.getAccountService().getPassId();
            List<WrongNoteBean> list = session.queryBuilder(WrongNoteBean.class)
                    .whereOr(WrongNoteBeanDao.Properties.passId.eq(accountId + ""),
                            WrongNoteBeanDao.Properties.passId.isNull())
                    .where(WrongNoteBeanDao.Properties.remoteId.eq(remoteId)).build().list();
            if (ListUtils.isEmpty(list)) return null;
            return list.get(0);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
