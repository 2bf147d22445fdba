/*
 * One DaoSession holds one DAO per entity, each built from its own copy of the master's config, so
 * identity caches are per session. clear() empties both caches so later loads read fresh rows.
 */
package com.smart.scan.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of the scan database (scan results and wrong-question notes) for one connection.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig scanResultBeanDaoConfig;
    private final DaoConfig wrongNoteBeanDaoConfig;

    private final ScanResultBeanDao scanResultBeanDao;
    private final WrongNoteBeanDao wrongNoteBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's configs untouched. Two sessions may therefore hold different
        // objects for the same row.
        scanResultBeanDaoConfig = daoConfigMap.get(ScanResultBeanDao.class).clone();
        // The scope type decides caching: Session keeps loaded entities by key, None keeps none.
        scanResultBeanDaoConfig.initIdentityScope(type);

        wrongNoteBeanDaoConfig = daoConfigMap.get(WrongNoteBeanDao.class).clone();
        wrongNoteBeanDaoConfig.initIdentityScope(type);

        scanResultBeanDao = new ScanResultBeanDao(scanResultBeanDaoConfig, this);
        wrongNoteBeanDao = new WrongNoteBeanDao(wrongNoteBeanDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete methods
        // find the right DAO.
        registerDao(ScanResultBean.class, scanResultBeanDao);
        registerDao(WrongNoteBean.class, wrongNoteBeanDao);
    }

    /**
     * Only the caches are emptied. Database rows are untouched, and entities already handed out
     * stay in use.
     */
    public void clear() {
        scanResultBeanDaoConfig.clearIdentityScope();
        wrongNoteBeanDaoConfig.clearIdentityScope();
    }

    public ScanResultBeanDao getScanResultBeanDao() {
        return scanResultBeanDao;
    }

    public WrongNoteBeanDao getWrongNoteBeanDao() {
        return wrongNoteBeanDao;
    }
}
