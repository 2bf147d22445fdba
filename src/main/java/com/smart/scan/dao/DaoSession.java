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
    private final DaoConfig norleMexBeanDaoConfig;

    private final ScanResultBeanDao scanResultBeanDao;
    private final NorleMexBeanDao norleMexBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        scanResultBeanDaoConfig = daoConfigMap.get(ScanResultBeanDao.class).clone();
        scanResultBeanDaoConfig.initIdentityScope(type);

        norleMexBeanDaoConfig = daoConfigMap.get(NorleMexBeanDao.class).clone();
        norleMexBeanDaoConfig.initIdentityScope(type);

        scanResultBeanDao = new ScanResultBeanDao(scanResultBeanDaoConfig, this);
        norleMexBeanDao = new NorleMexBeanDao(norleMexBeanDaoConfig, this);

        registerDao(ScanResultBean.class, scanResultBeanDao);
        registerDao(NorleMexBean.class, norleMexBeanDao);
    }

    public void clear() {
        scanResultBeanDaoConfig.clearIdentityScope();
        norleMexBeanDaoConfig.clearIdentityScope();
    }

    public ScanResultBeanDao getScanResultBeanDao() {
        return scanResultBeanDao;
    }

    public NorleMexBeanDao getNorleMexBeanDao() {
        return norleMexBeanDao;
    }
}
