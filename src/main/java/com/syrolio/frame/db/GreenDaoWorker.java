/*
 * Carries out the DBHelper operations against one greenDAO session, opened from the given master
 * when the worker is built. Every read, write and metadata lookup goes through that session or the
 * DAO it holds for an entity class, and execSQL runs on the session's SQLite database. save
 * reports failure as a boolean instead of throwing, and saveAll groups its saves into one session
 * transaction.
 */
package com.syrolio.frame.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.List;

public class GreenDaoWorker implements DBHelper {

    private final String LOGKEY = "GreenDaoHelper";

    /**
     * dao管理
     */
    private AbstractDaoMaster abstractDaoMaster;

    /**
     * dao会话
     */
    private AbstractDaoSession abstractDaoSession;

    public GreenDaoWorker(AbstractDaoMaster abstractDaoMaster) {
        this.abstractDaoMaster = abstractDaoMaster;
        // newSession is called only here, so the session and anything it keeps between calls lives
        // as long as this worker.
        this.abstractDaoSession = abstractDaoMaster.newSession();
    }

    public AbstractDaoSession getAbstractDaoSession() {
        return abstractDaoSession;
    }

    public AbstractDaoMaster getAbstractDaoMaster() {
        return abstractDaoMaster;
    }

    public AbstractDao getAbstractDao(Class<? extends Object> tClass) {
        return abstractDaoSession.getDao(tClass);
    }

    public SQLiteDatabase getDatabase() {
        return abstractDaoSession.getDatabase();
    }

    public String getTableName(Class<? extends Object> tClass) {
        return abstractDaoSession.getDao(tClass).getTablename();
    }

    public String[] getAllColumns(Class<? extends Object> tClass) {
        return abstractDaoSession.getDao(tClass).getAllColumns();
    }

    public String[] getPkColumns(Class<? extends Object> tClass) {
        return abstractDaoSession.getDao(tClass).getPkColumns();
    }

    @Override
    public <T> boolean save(T entity) {
        // insertOrReplace inserts the entity or overwrites the row with the same key; any
        // exception it raises is caught and reported only as false.
        boolean flag = true;
        try {
            abstractDaoSession.insertOrReplace(entity);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * All saves run inside one transaction. Because save swallows each exception, a failing entity
     * does not roll back the others; the result is false when any entity was not stored.
     */
    @Override
    public <T> boolean saveAll(final List<T> entitys) {
        final boolean[] flag = {true};
        abstractDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (T entity : entitys) {
                    // The non-short-circuit &= runs save for every entity, so entities after a
                    // failure are still attempted; for example, results true, false, true give
                    // false.
                    flag[0] &= save(entity);
                }
            }
        });
        return flag[0];
    }

    @Override
    public <T> void delete(T entity) {
        abstractDaoSession.delete(entity);
    }

    @Override
    public <T> void deleteAll(Class<T> ecls) {
        abstractDaoSession.deleteAll(ecls);
    }

    @Override
    public <T, K> T selectById(final Class<T> ecls, final K key) {
        // greenDAO's load returns null when no row has this key.
        return abstractDaoSession.load(ecls, key);
    }

    @Override
    public <T> List<T> selectAll(Class<T> ecls) {
        return abstractDaoSession.loadAll(ecls);
    }

    @Override
    public void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    @Override
    public <T> List<T> queryRaw(Class<? extends Object> ecls, String where,
                                String[] selectionArg) {
        // The cast is unchecked, so T must match ecls, or a ClassCastException appears later where
        // an element is used.
        return (List<T>)abstractDaoSession.getDao(ecls).queryRaw(where, selectionArg);
    }
}
