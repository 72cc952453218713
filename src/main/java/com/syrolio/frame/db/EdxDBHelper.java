/*
 * Implements DBHelper by passing every call unchanged to one GreenDaoWorker created in the
 * constructor, so all saves, deletes and queries made through one instance share that worker's
 * single greenDAO session. Besides the interface methods it exposes the worker's master, session,
 * per-entity DAO, SQLite database and DAO metadata (table name, all columns, primary-key columns)
 * for callers that need direct greenDAO access.
 */
package com.syrolio.frame.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.List;

public class EdxDBHelper implements DBHelper {

    private GreenDaoWorker greenDaoWorker;

    /**
     * The master must not be null, because the worker calls newSession on it at once; each new
     * EdxDBHelper therefore gets its own session.
     */
    public EdxDBHelper(AbstractDaoMaster abstractDaoMaster) {
        greenDaoWorker = new GreenDaoWorker(abstractDaoMaster);
    }

    public AbstractDaoSession getAbstractDaoSession() {
        return greenDaoWorker.getAbstractDaoSession();
    }

    public AbstractDaoMaster getAbstractDaoMaster() {
        return greenDaoWorker.getAbstractDaoMaster();
    }

    public AbstractDao getAbstractDao(Class<? extends Object> tClass) {
        return greenDaoWorker.getAbstractDao(tClass);
    }

    public SQLiteDatabase getDatabase() {
        return greenDaoWorker.getDatabase();
    }

    /**
     * Table and column names come from the DAO that the session holds for tClass.
     */
    public String getTableName(Class<? extends Object> tClass) {
        return greenDaoWorker.getTableName(tClass);
    }

    public String[] getAllColumns(Class<? extends Object> tClass) {
        return greenDaoWorker.getAllColumns(tClass);
    }

    public String[] getPkColumns(Class<? extends Object> tClass) {
        return greenDaoWorker.getPkColumns(tClass);
    }

    @Override
    public <T> boolean save(T entity) {
        return greenDaoWorker.save(entity);
    }

    @Override
    public <T> boolean saveAll(List<T> entitys) {
        return greenDaoWorker.saveAll(entitys);
    }

    @Override
    public <T> void delete(T entity) {
        greenDaoWorker.delete(entity);
    }

    @Override
    public <T> void deleteAll(Class<T> ecls) {
        greenDaoWorker.deleteAll(ecls);
    }

    @Override
    public <T, K> T selectById(final Class<T> ecls, final K key) {
        return greenDaoWorker.selectById(ecls, key);
    }

    @Override
    public <T> List<T> selectAll(Class<T> ecls) {
        return greenDaoWorker.selectAll(ecls);
    }

    @Override
    public <T> List<T> queryRaw(Class<? extends Object> ecls, String where, String[] selectionArg) {
        return greenDaoWorker.queryRaw(ecls, where, selectionArg);
    }

    @Override
    public void execSQL(String sql) {
        greenDaoWorker.execSQL(sql);
    }
}
