/*
 * Builds one CommLockInfoDao per session from the master's registered config, using the session's
 * identity scope type. Callers reach the DAO through getCommLockInfoDao.
 */
package ssk.messagelocker.data.CommLockInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import ssk.messagelocker.data.CommLockInfo;

/** Holds the DAO of each entity for one DaoMaster session. */
public class DaoSession extends AbstractDaoSession {

    private final CommLockInfoDao commLockInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that this session's identity scope stays separate from the
        // master's shared config, which other sessions copy too.
        DaoConfig commLockInfoDaoConfig = daoConfigMap.get(CommLockInfoDao.class).clone();
        commLockInfoDaoConfig.initIdentityScope(type);
        commLockInfoDao = new CommLockInfoDao(commLockInfoDaoConfig, this);
        // Registering the DAO lets AbstractDaoSession's generic entity methods route CommLockInfo
        // objects to this DAO.
        registerDao(CommLockInfo.class, commLockInfoDao);
    }

    public CommLockInfoDao getCommLockInfoDao() {
        return commLockInfoDao;
    }
}
