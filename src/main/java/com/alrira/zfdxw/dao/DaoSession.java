/*
 * greenDAO session that owns the single DuanXinDao. The constructor clones the DuanXin config from
 * the shared map, so this session gets its own identity scope of the requested type. It then
 * builds the DAO against that config and registers it, so the session's generic entity methods
 * route DuanXin objects to it. clear() empties that identity scope, so later queries rebuild
 * entities from the database instead of returning cached instances.
 */
package com.alrira.zfdxw.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig duanXinDaoConfig;

    private final DuanXinDao duanXinDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope initialised below private to this session instead of
        // setting it on the shared config.
        duanXinDaoConfig = daoConfigMap.get(DuanXinDao.class).clone();
        duanXinDaoConfig.initIdentityScope(type);

        duanXinDao = new DuanXinDao(duanXinDaoConfig, this);

        // Registration maps the entity class to this DAO for the session's class-based operations.
        registerDao(DuanXin.class, duanXinDao);
    }
    
    public void clear() {
        duanXinDaoConfig.getIdentityScope().clear();
    }

    public DuanXinDao getDuanXinDao() {
        return duanXinDao;
    }

}
